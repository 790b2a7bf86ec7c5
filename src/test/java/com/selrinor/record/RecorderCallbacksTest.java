/*
 * Tests the recorder plug-in's pieces under Robolectric with a fake microphone: RecorderWrapper
 * start and stop, pause and resume on audio interruptions, the RecordCallback and DeferredReply
 * kinds, and the level message on the encoder channel. microphone installs a ShadowAudioRecord
 * source that fills every buffer with the byte 7 and sleeps 5 ms per read, counting reads in an
 * atomic counter. awaitReads waits for three more reads, so a file holds audio before the next
 * step. Answers queues method replies, so replies from other threads can be awaited one at a time
 * with a timeout.
 */
package com.selrinor.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorsalin.fluttersecurestorage.DeferredReply;
import com.selrinor.record.record.model.AudioInterruption;
import com.selrinor.record.record.model.RecordConfig;
import com.selrinor.record.record.recorder.AudioRecorder;
import com.telnero.engram.Host;
import consumers.IntReceiver;
import descriptors.IndexedEntries;
import events.EventSinkHolder;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import listener.ChannelListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import stream.StreamState;

@RunWith(RobolectricTestRunner.class)
public class RecorderCallbacksTest {
    /** Answers: the value ("ok" for null), "error:code" or "notImplemented". */
    static final class Answers extends LinkedBlockingQueue<Object> implements MethodChannel.Result {
        /**
         * A null success is queued as "ok" because the queue refuses null elements.
         */
        @Override public void success(Object result) { add(result == null ? "ok" : result); }
        @Override public void error(String code, String message, Object details) { add("error:" + code); }
        @Override public void notImplemented() { add("notImplemented"); }
        /**
         * Returns null after five seconds, so a reply that never comes fails an assertion instead
         * of hanging the test.
         */
        Object next() throws InterruptedException { return poll(5, TimeUnit.SECONDS); }
    }

    /**
     * Written by the recording thread and read by the test's thread.
     */
    private final AtomicInteger reads = new AtomicInteger();

    /** Bytes of 7, a buffer each 5 ms. */
    private void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, (byte) 7);
                reads.incrementAndGet();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Restores the interrupt status that the sleep cleared.
                    Thread.currentThread().interrupt();
                }
                // Reports the whole request as read.
                return size;
            }
        });
    }

    private void awaitReads() throws InterruptedException {
        // Targets three reads past the current count, polling every 10 ms for at most 500 rounds
        // (about five seconds); after that it returns without failing.
        int target = reads.get() + 3;
        for (int i = 0; i < 500 && reads.get() < target; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void startsRestartsAndStopsThroughTheWrapper() throws Exception {
        microphone();
        File first = File.createTempFile("first", ".wav");
        RecorderWrapper wrapper = new RecorderWrapper();
        Answers answers = new Answers();
        // Records to the first file with mode 0; the reply must be "ok".
        wrapper.start(new RecordConfig(first.getPath(), 16000, 1, 0), answers);
        assertEquals("ok", answers.next());
        awaitReads();
        // A start while recording finishes the running file first, then records to a temporary one.
        wrapper.start(new RecordConfig(null, 16000, 1, 0), answers);
        assertEquals("ok", answers.next());
        // The first file is complete by the time the second start has answered.
        byte[] wav = Files.readAllBytes(first.toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // Expects a 44-byte WAV header. Bytes 40 to 42 hold the little-endian data size, which
        // must equal the rest of the file; the top byte is ignored, which is enough for data under
        // 16 MiB.
        assertEquals(wav.length - 44, wav[40] & 0xff | (wav[41] & 0xff) << 8 | (wav[42] & 0xff) << 16);
        // The first sample byte is the microphone's 7.
        assertEquals(7, wav[44]);
        awaitReads();
        wrapper.stop(answers);
        // Stop answers with the temporary file's path, not the first file's path.
        Object path = answers.next();
        assertNotEquals(first.getPath(), path);
        assertTrue(new File((String) path).length() > 44);
        // Stopping with nothing recording still answers "ok".
        wrapper.stop(answers);
        assertEquals("ok", answers.next());
    }

    @Test
    public void interruptionsPauseAndResumeAsTheConfigSays() throws Exception {
        microphone();
        // Mode 0 ignores interruptions, mode 1 pauses on BEGAN and stays paused after ENDED, and
        // mode 2 pauses and then resumes.
        for (int mode = 0; mode <= 2; mode++) {
            AudioRecorder recorder = new AudioRecorder();
            recorder.start(new RecordConfig(File.createTempFile("int", ".wav").getPath(), 8000, 1, mode));
            // Kind 8 passes the interruption on to the recorder.
            new RecordCallback(recorder, 8).invoke(AudioInterruption.BEGAN);
            assertEquals(mode > 0, recorder.isPaused());
            new RecordCallback(recorder, 8).invoke(AudioInterruption.ENDED);
            assertEquals(mode == 1, recorder.isPaused());
            // Stops with a callback that ignores the path, so each mode starts fresh.
            recorder.stop(path -> null);
        }
    }

    @Test
    public void callbacksDoTheirKindsJob() {
        EventSinkHolder holder = new EventSinkHolder();
        ChannelListener listener = new ChannelListener() {};
        // Kind 1 stores the listener in the holder.
        new RecordCallback(holder, 1).invoke(listener);
        assertSame(listener, holder.channelListener);
        // Kind 2 returns what the Function0 makes and ignores its argument.
        assertEquals("made", new RecordCallback((Function0<Object>) () -> "made", 2).invoke("x"));
        StreamState state = new StreamState();
        state.activeJob = JobKt.Job(null);
        // Kind 3 clears the state's active job.
        new RecordCallback(state, 3).invoke(null);
        assertNull(state.activeJob);
        // Kind 4 applies the IntReceiver: 21 becomes 42.
        assertEquals(42, new RecordCallback((IntReceiver) v -> v * 2, 4).invoke(21));
        List<Object> self = new ArrayList<>(List.of("a"));
        self.add(self);
        // Kind 5 shows a value: it writes "(this Collection)" for the list it was built with, as
        // AbstractCollection.toString does for self references, and any other value such as "a"
        // comes back as its text.
        assertEquals("(this Collection)", new RecordCallback(self, 5).invoke(self));
        assertEquals("a", new RecordCallback(self, 5).invoke("a"));
        IndexedEntries entries = new IndexedEntries() {
            @Override public String nameAt(int index) { return "rate"; }
            @Override public Enum<?> entryAt(int index) { return TimeUnit.SECONDS; }
        };
        // Kind 7 joins the name and the entry at the index: "rate: SECONDS".
        assertEquals("rate: SECONDS", new RecordCallback(entries, 7).invoke(0));
    }

    @Test
    public void futureCompletesWhenItsJobEnds() {
        CompletableFuture<Object> done = new CompletableFuture<>();
        CompletableJob job = JobKt.Job(null);
        // Used as a completion handler, kind 6 completes the future with Unit when the job ends
        // normally.
        job.invokeOnCompletion(new RecordCallback(done, 6));
        job.complete();
        assertEquals(Unit.INSTANCE, done.join());
        CompletableFuture<Object> failed = new CompletableFuture<>();
        CompletableJob failing = JobKt.Job(null);
        failing.invokeOnCompletion(new RecordCallback(failed, 6));
        IllegalStateException cause = new IllegalStateException("gone");
        failing.completeExceptionally(cause);
        // On failure the future fails with the job's own cause object, unwrapped.
        assertSame(cause, failed.handle((value, e) -> e).join());
    }

    @Test
    public void playerRepliesPickTheirAnswer() {
        Answers answers = new Answers();
        for (int kind = 0; kind <= 3; kind++) {
            // DeferredReply kinds 0 to 3 answer, in order, notImplemented, null, an empty map and
            // an "abort" error.
            new DeferredReply(answers, kind).run();
        }
        assertEquals(List.of("notImplemented", "ok", new HashMap<>(), "error:abort"), new ArrayList<>(answers));
    }

    @Test
    public void levelReachesDartThroughTheEncoderChannel() {
        // Boots MainActivity and its engine, so the call below goes through the app's own handler.
        Host host = new Host();
        // Two samples at half of full scale: -6.02 dBFS.
        byte[] pcm = {0, 64, 0, -64};
        // The samples are little-endian 16-bit values: 0x4000 is 16384 and 0xC000 is -16384, each
        // 0.5 of 32768, and 20·log10(0.5) is the expected level. The call itself replies null; the
        // level reaches Dart as a separate message.
        assertNull(host.call("app.engram/audio_encoder", "amplitude", Map.of("id", 5, "bytes", pcm)));
        // Host.show sorts map keys, so id comes before level.
        assertEquals(List.of("app.engram/audio_encoder amplitude {id=5, level=-6.020599913279624}"), host.toDart);
    }
}
