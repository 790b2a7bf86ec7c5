/*
 * Adapts one Function1 callback to eight behaviours chosen by kind, each reading the captured
 * object with a cast fixed by that kind. The argument is also cast per kind, so a mismatched
 * captured object or argument fails with ClassCastException when invoked. Each call returns the
 * delegate's value, a built string, or Unit.INSTANCE for the cases that only change state.
 */
package com.selrinor.record;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collection;

import com.selrinor.record.record.model.AudioInterruption;
import com.selrinor.record.record.recorder.AudioRecorder;

import consumers.IntReceiver;

import descriptors.IndexedEntries;

import events.EventSinkHolder;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.CompletableFuture;

import listener.ChannelListener;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import stream.StreamState;

/**
 * Wraps several single-argument callbacks in one class; kind picks the behaviour and captured holds
 * the captured object.
 */
public final class RecordCallback implements Function1 {
    public final Object captured;
    public final int kind;

    public RecordCallback(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 7 are matched exactly; any other value, negatives included, reaches the
        // AudioRecorder interruption case.
        switch (this.kind) {
            case 0:
                return RecorderWrapper.answerStop((MethodChannel.Result) this.captured, (String) obj);
            case 1:
                EventSinkHolder eventSinkHolder = (EventSinkHolder) this.captured;
                ChannelListener channelListener = (ChannelListener) obj;
                // getClass() acts as a null check: a null listener throws NullPointerException
                // before the holder is overwritten.
                channelListener.getClass();
                eventSinkHolder.channelListener = channelListener;
                return Unit.INSTANCE;
            case 2:
                Function0 provider = (Function0) this.captured;
                // The argument is only null-checked; the result comes solely from the captured
                // provider.
                obj.getClass();
                return provider.invoke();
            case 3:
                StreamState streamState = (StreamState) this.captured;
                streamState.activeJob = null;
                streamState.activeScope = null;
                return Unit.INSTANCE;
            case 4:
                return ((IntReceiver) this.captured).receive((Integer) obj);
            case 5:
                Collection collectionRef = (Collection) this.captured;
                // An element identical to the captured collection prints as the marker text
                // instead of going through String.valueOf.
                return obj == collectionRef ? "(this Collection)" : String.valueOf(obj);
            case 6:
                // The job has ended: a null cause completes the future, a failure completes it exceptionally.
                return obj == null ? ((CompletableFuture) this.captured).complete(Unit.INSTANCE) : ((CompletableFuture) this.captured).completeExceptionally((Throwable) obj);
            case 7:
                int intValue = (Integer) obj;
                IndexedEntries indexedEntries = (IndexedEntries) this.captured;
                // Example: for index 2 this returns nameAt(2), then ": ", then the name of
                // entryAt(2).
                return indexedEntries.nameAt(intValue) + ": " + indexedEntries.entryAt(intValue).name();
            default:
                return AudioRecorder.interrupt((AudioRecorder) this.captured, (AudioInterruption) obj);
        }
    }
}
