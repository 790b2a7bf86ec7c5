package com.selrinor.record;

import io.flutter.plugin.common.MethodChannel;

import com.selrinor.record.record.model.RecordConfig;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call into RecorderWrapper holding the wrapper, config and pending result; kind picks
 * which static method runs.
 */
public final class StartCall implements Function0 {
    public final RecorderWrapper wrapper;
    public final RecordConfig config;
    public final MethodChannel.Result result;
    public final int kind;

    public StartCall(RecorderWrapper wrapper, RecordConfig config, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.config = config;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RecorderWrapper.startAndAnswer(this.wrapper, this.config, this.result);
            case 1:
                return RecorderWrapper.stopThenStart(this.wrapper, this.config, this.result);
            // Any kind other than 0 or 1 runs RecorderWrapper.startInTempFile.
            default:
                return RecorderWrapper.startInTempFile(this.wrapper, this.config, this.result);
        }
    }
}
