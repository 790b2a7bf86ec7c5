package com.selrinor.record;

import io.flutter.plugin.common.MethodChannel;

import com.selrinor.record.record.model.RecordConfig;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call into RecorderWrapper holding the wrapper, config and pending result; e picks which
 * static method runs.
 */
public final class b_2 implements Function0 {
    public final RecorderWrapper q;
    public final RecordConfig r;
    public final MethodChannel.Result s;
    public final int e;

    public b_2(RecorderWrapper recorderWrapper, RecordConfig recordConfig, MethodChannel.Result methodResult, int i) {
        this.e = i;
        this.q = recorderWrapper;
        this.r = recordConfig;
        this.s = methodResult;
    }

    @Override
    public final Object invoke() {
        switch (this.e) {
            case 0:
                return RecorderWrapper.a(this.q, this.r, this.s);
            case 1:
                return RecorderWrapper.e(this.q, this.r, this.s);
            // Any e other than 0 or 1 runs RecorderWrapper.c.
            default:
                return RecorderWrapper.c(this.q, this.r, this.s);
        }
    }
}
