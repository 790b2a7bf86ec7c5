package com.selrinor.record.record.model;

/** How a recording is made: the file (null for a temporary one), rate, channels and what an interruption does. */
public final class RecordConfig {
    public final String path;
    public final int sampleRate;
    public final int numChannels;
    /** 0: an interruption is ignored; 1: it pauses the recording; 2: it pauses it and resumes at its end. */
    public final int interruption;

    public RecordConfig(String path, int sampleRate, int numChannels, int interruption) {
        this.path = path;
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.interruption = interruption;
    }
}
