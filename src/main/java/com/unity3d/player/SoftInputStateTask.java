/*
 * Applies a soft-keyboard update to the player: it either resets input or sends a new input
 * string, then reports the keyboard closing when the state says so.
 */
package com.unity3d.player;

final class SoftInputStateTask extends UnityPlayer.InputTask {

    final UnityPlayer unityPlayer;
    final boolean resetInput;
    final String inputString;
    final int softInputState;

    SoftInputStateTask(UnityPlayer unityplayer, boolean resetInput, String inputString, int softInputState) {
        // InputTask is an inner class of UnityPlayer, so it must be bound to an outer player
        // instance.
        unityplayer.super();
        this.unityPlayer = unityplayer;
        this.resetInput = resetInput;
        this.inputString = inputString;
        this.softInputState = softInputState;
    }

    @Override
    public final void applySoftInputState() {
        // A reset wins over any string, and a null string without a reset leaves the native input
        // unchanged.
        if(resetInput) {
            UnityPlayer.access$3600(this.unityPlayer);
        } else if(inputString != null) {
            this.unityPlayer.nativeSetInputString(this.inputString);
        }

        // state 1 means the soft keyboard was closed
        if(this.softInputState == 1) {
            this.unityPlayer.nativeSoftInputClosed();
        }

    }
}
