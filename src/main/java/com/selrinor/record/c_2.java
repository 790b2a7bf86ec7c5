package com.selrinor.record;

import io.flutter.plugin.common.MethodChannel;

import com.telnero.engram.MainActivity;
import com.selrinor.record.record.model.RecordConfig;

import kotlin.jvm.functions.Function1;

import handler.AmplitudeDispatch;

import kotlin.Unit;

/**
 * Single-argument callback holding three captured objects; e picks whether it forwards to
 * RecorderWrapper or posts an amplitude value.
 */
public final class c_2 implements Function1 {
    public final Object q;
    public final Object r;
    public final Object s;
    public final int e;

    public c_2(Object obj, Object obj2, Object obj3, int i) {
        this.e = i;
        this.q = obj;
        this.r = obj2;
        this.s = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.e) {
            case 0:
                return RecorderWrapper.d((RecorderWrapper) this.q, (RecordConfig) this.r, (MethodChannel.Result) this.s, (String) obj);
            default:
                MainActivity mainActivity = (MainActivity) this.q;
                MethodChannel methodChannel = (MethodChannel) this.r;
                Integer integer = (Integer) this.s;
                // Unboxing throws NullPointerException if the value is null.
                double doubleValue = (Double) obj;
                int i = MainActivity.DEFAULT_VALUE;
                // Flutter channel calls must run on the platform main thread, so the amplitude is
                // posted there instead of being sent from the calling thread.
                mainActivity.runOnUiThread(new AmplitudeDispatch(methodChannel, integer, doubleValue));
                return Unit.INSTANCE;
        }
    }
}
