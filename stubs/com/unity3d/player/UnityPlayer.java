// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). It is not the engine:
// it is a plain View that takes what UnityPlayerActivity hands it, keeps the soft-input state that
// SoftInputStateTask changes, and records each UnitySendMessage where a run and a test can read it.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {

    // each message sent to the engine, as "object.method(argument)"
    public static final List<String> messages = new ArrayList<String>();

    public final List<InputEvent> injectedEvents = new ArrayList<InputEvent>();
    public String state = "created";
    public String inputString = "";
    public boolean softInputClosed = false;

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public static synchronized void UnitySendMessage(String object, String method, String argument) {
        messages.add(object + "." + method + "(" + argument + ")");
    }

    public void quit() {
        state = "quit";
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        injectedEvents.add(event);
        return true;
    }

    // the soft keyboard reports its text and state (1 = closed) back to the engine
    public void reportSoftInputStr(String text, int softInputState, boolean reset) {
        new SoftInputStateTask(this, reset, text, softInputState).applySoftInputState();
    }

    static void access$3600(UnityPlayer player) {
        player.inputString = "";
    }

    void nativeSetInputString(String text) {
        inputString = text;
    }

    void nativeSoftInputClosed() {
        softInputClosed = true;
    }

    abstract class InputTask {
        public abstract void applySoftInputState();
    }
}
