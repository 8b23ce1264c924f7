/*
 * Base for the runnable hosts. run executes a test class with JUnitCore, prints failure traces and
 * exits with 0 or 1. open builds an activity from an intent. pump idles the main looper again and
 * again, opens each activity started since the last pass, pops finished screens and prints new
 * toasts and Unity messages. The screens deque keeps controllers with the newest on top, and the
 * two counters record how much of each list has been printed.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Android's part, played by Robolectric: the activities that the app starts are built from their intents,
 * the result of one started for a result is handed back to its caller, and each screen started, each Toast
 * and each message sent to Unity is printed.
 */
public abstract class Host {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int toastsPrinted = 0;
    private int messagesPrinted = 0;

    static void run(Class<?> program) {
        Result result = new JUnitCore().run(program);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    protected void open(Intent intent) throws ClassNotFoundException {
        System.out.println("Screen: " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        Activity activity = screen.get();
        // An activity that finishes during setup and has a result intent hands its code and data
        // to the screen on top of the deque. One that finishes without a result is dropped, and
        // only an activity still running is pushed.
        if (activity.isFinishing() && shadowOf(activity).getResultIntent() != null && !screens.isEmpty()) {
            shadowOf(screens.peek().get()).receiveResult(intent, shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
        } else if (!activity.isFinishing()) {
            screens.push(screen);
        }
    }

    /** The screen on top, as its controller. */
    protected ActivityController<? extends Activity> top() {
        return screens.peek();
    }

    /** Runs the main looper for up to millis, or until done. */
    protected void pump(long millis, BooleanSupplier done) throws Exception {
        // Each pass does its work and then sleeps 20 ms, so done is checked about every 20 ms; if
        // done is already true, the method returns after one pass.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(started);
            }
            // Pops only from the top, so a finishing screen below a running one stays in the deque
            // until it reaches the top.
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                screens.pop();
            }
            printNews();
            if (done.getAsBoolean()) {
                return;
            }
        }
    }

    protected void printNews() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Starts from the number already printed, so each call prints only the entries added since
        // the last one.
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            System.out.println("Toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsPrinted)), "text"));
        }
        for (; messagesPrinted < UnityPlayer.messages.size(); messagesPrinted++) {
            System.out.println("Unity <- " + UnityPlayer.messages.get(messagesPrinted));
        }
    }
}
