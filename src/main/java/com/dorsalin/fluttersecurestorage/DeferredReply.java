package com.dorsalin.fluttersecurestorage;

import io.flutter.plugin.common.MethodChannel;

import com.ryanheise.just_audio.AudioPlayer;

/**
 * Defers one of four replies to a MethodResult so it can be posted as a Runnable; kind picks which
 * one and is fixed at construction.
 */
public final class DeferredReply implements Runnable {
    public final MethodChannel.Result result;
    public final int kind;

    public DeferredReply(MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MethodChannel.Result methodResult = this.result;
        // Only 0, 1 and 2 are matched exactly; any other kind falls through to
        // AudioPlayer.d.
        switch (this.kind) {
            case 0:
                methodResult.notImplemented();
                return;
            case 1:
                AudioPlayer.a(methodResult);
                return;
            case 2:
                AudioPlayer.c(methodResult);
                return;
            default:
                AudioPlayer.d(methodResult);
                return;
        }
    }
}
