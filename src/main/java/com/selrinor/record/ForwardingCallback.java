/*
 * Bridges a one-argument callback to recording code: kind 0 gets a stopped recording's path and
 * starts recording again with the held wrapper, config and pending result, and any other kind gets
 * a level and posts it to Dart on the main thread.
 */
package com.selrinor.record;

import io.flutter.plugin.common.MethodChannel;

import com.telnero.engram.MainActivity;
import com.selrinor.record.record.model.RecordConfig;

import kotlin.jvm.functions.Function1;

import handler.AmplitudeDispatch;

import kotlin.Unit;

/**
 * Single-argument callback holding three captured objects; kind picks whether it forwards to
 * RecorderWrapper or posts an amplitude value.
 */
public final class ForwardingCallback implements Function1 {
    /**
     * What the three fields hold depends on kind: for kind 0 the wrapper, config and result;
     * otherwise the activity, channel and id.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ForwardingCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // restart ignores the path and starts into a temporary file when the config names
                // none.
                return RecorderWrapper.restart((RecorderWrapper) this.first, (RecordConfig) this.second, (MethodChannel.Result) this.third, (String) obj);
            default:
                MainActivity mainActivity = (MainActivity) this.first;
                MethodChannel methodChannel = (MethodChannel) this.second;
                Integer id = (Integer) this.third;
                // Unboxing means a null level throws here.
                double doubleValue = (Double) obj;
                // The level can come from a worker thread, so the channel call is posted to the
                // main thread.
                mainActivity.runOnUiThread(new AmplitudeDispatch(methodChannel, id, doubleValue));
                return Unit.INSTANCE;
        }
    }
}
