package com.selrinor.record.record.model;

/** An audio interruption (a call, another app taking the audio focus) begins or ends. */
public enum AudioInterruption {
    BEGAN,
    ENDED
}
