// Stand-in for the audio player plug-in's AudioPlayer: only the static replies that DeferredReply posts.
package com.ryanheise.just_audio;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class AudioPlayer {
    /** Answers a call that has no value to return. */
    public static void a(MethodChannel.Result result) {
        result.success(null);
    }

    /** Answers a call whose values are not known yet with an empty map. */
    public static void c(MethodChannel.Result result) {
        result.success(new HashMap<>());
    }

    /** Answers a call that the player's disposal cut short. */
    public static void d(MethodChannel.Result result) {
        result.error("abort", "The player was disposed", null);
    }
}
