/*
 * Runs as a JUnit test under Robolectric, started from main through Host.run. It starts
 * StandInServer, opens the package's launch activity and lets the looper settle. It then takes the
 * top screen and the UnityPlayer that is the first child of its content view. Each input line is
 * dispatched, mostly by reflection on the game activity, and the looper is pumped after every line
 * so that new screens, toasts and Unity messages are printed.
 */
package host;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import standin.StandInServer;

/**
 * Starts the game from the launcher intent, as a TV does, then takes the calls the Unity scripts make,
 * one a line from standard input:
 *   getUID OBJECT SCRIPT | doBilling_YD|doBillingPublicSDK|doBilling_DX|doBilling_LT|doBilling_YF INDEX SCRIPT
 *   | KEYCODE_... (a remote key, pressed and released) | pause | resume | exit | any other line: soft-keyboard text
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart extends Host {

    public static void main(String[] args) {
        run(GameStart.class);
    }

    @Test
    public void play() throws Exception {
        StandInServer.start();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
        // Gives the launch screen 200 ms to start any follow-on activities before top() is read;
        // the condition never ends the wait early.
        pump(200, () -> false);
        ActivityController<? extends Activity> screen = top();
        Activity game = screen.get();
        UnityPlayer engine = (UnityPlayer) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits the trimmed line on whitespace, so "getUID A B" gives three parts. A line
            // with the wrong number of parts matches none of the named branches and is typed in as
            // soft-keyboard text.
            String[] call = line.trim().split("\\s+");
            if (call[0].equals("getUID") && call.length == 3) {
                game.getClass().getMethod("getUID", String.class, String.class).invoke(game, call[1], call[2]);
            } else if (call[0].startsWith("doBilling") && call.length == 3) {
                // Records the message count so the wait below ends as soon as any new message
                // reaches Unity, or after 5 s.
                int sent = UnityPlayer.messages.size();
                game.getClass().getMethod(call[0], int.class, String.class).invoke(game, Integer.parseInt(call[1]), call[2]);
                pump(5000, () -> UnityPlayer.messages.size() > sent);
            } else if (call[0].startsWith("KEYCODE_")) {
                int key = KeyEvent.keyCodeFromString(call[0]);
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            } else if (line.equals("pause") || line.equals("resume")) {
                if (line.equals("pause")) {
                    screen.pause();
                } else {
                    screen.resume();
                }
                System.out.println("Engine: " + engine.state);
            } else if (line.equals("exit")) {
                System.out.println("Game exits");
                game.getClass().getMethod("exit").invoke(game);
            } else {
                engine.reportSoftInputStr(line, 1, false);
                System.out.println("Engine input: " + engine.inputString + (engine.softInputClosed ? " (keyboard closed)" : ""));
            }
            pump(200, () -> false);
        }
    }
}
