package com.selrinor.record;

import channel.MethodResult;

import collections.CollectionRef;

import com.selrinor.record.record.model.AudioInterruption;
import com.selrinor.record.record.recorder.AudioRecorder;

import consumers.IntReceiver;

import descriptors.IndexedEntries;

import events.EventSinkHolder;

import functions.Function1;

import java.util.concurrent.CompletableFuture;

import kotlinx.coroutines.future.FutureKt;

import listener.ChannelListener;

import providers.Provider;

import runtime.Unit;

import stream.StreamState;

/**
 * Wraps several single-argument callbacks in one class; e picks the behaviour and q holds the
 * captured object.
 */
public final class a_2 implements Function1 {
    public final Object q;
    public final int e;

    public a_2(Object obj, int i) {
        this.e = i;
        this.q = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.e) {
            case 0:
                return RecorderWrapper.b((MethodResult) this.q, (String) obj);
            case 1:
                EventSinkHolder eventSinkHolder = (EventSinkHolder) this.q;
                ChannelListener channelListener = (ChannelListener) obj;
                // A null listener throws here instead of being stored.
                channelListener.getClass();
                eventSinkHolder.channelListener = channelListener;
                return Unit.INSTANCE;
            case 2:
                Provider provider = (Provider) this.q;
                // The argument is only checked for null; the result comes from the provider alone.
                obj.getClass();
                return provider.invoke();
            case 3:
                StreamState streamState = (StreamState) this.q;
                // Clearing both marks the stream as having no running job, so a later start is not
                // blocked by a stale one.
                streamState.activeJob = null;
                streamState.activeScope = null;
                return Unit.INSTANCE;
            case 4:
                return ((IntReceiver) this.q).receive((Integer) obj);
            case 5:
                CollectionRef collectionRef = (CollectionRef) this.q;
                // Printing a collection that contains itself would recurse without end; the marker
                // text breaks the loop.
                return obj == collectionRef ? "(this Collection)" : String.valueOf(obj);
            case 6:
                return FutureKt.a((CompletableFuture) this.q, (Throwable) obj);
            case 7:
                int intValue = (Integer) obj;
                IndexedEntries indexedEntries = (IndexedEntries) this.q;
                // Formats an entry as "name: entryName", for example "rate: LOW".
                return indexedEntries.nameAt(intValue) + ": " + indexedEntries.entryAt(intValue).name();
            default:
                return AudioRecorder.a((AudioRecorder) this.q, (AudioInterruption) obj);
        }
    }
}
