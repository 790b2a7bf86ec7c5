package com.dorsalin.fluttersecurestorage;

import io.flutter.plugin.common.MethodChannel;

import com.ryanheise.just_audio.AudioPlayer;

/**
 * Defers one of four replies to a MethodResult so it can be posted as a Runnable; e picks which
 * one and is fixed at construction.
 */
public final class b_2 implements Runnable {
    public final MethodChannel.Result q;
    public final int e;

    public b_2(MethodChannel.Result methodResult, int i) {
        this.e = i;
        this.q = methodResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.e;
        MethodChannel.Result methodResult = this.q;
        // Only 0, 1 and 2 are matched exactly; any other value of e falls through to
        // AudioPlayer.d.
        switch (i) {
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
