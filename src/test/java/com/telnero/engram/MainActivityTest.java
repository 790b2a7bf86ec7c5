/*
 * Drives MainActivity's platform channels through a Host the way Dart and the device would.
 * host.call sends a method call on a named channel and returns its reply. host.device injects
 * device-side events such as taps, battery readings, page loads or elapsed time. A call that has
 * not answered yet returns Host.PENDING, and its later answer shows up in host.lastReply, while
 * messages the activity pushes to Dart collect in host.toDart. Errors come back as
 * FlutterException replies, and the tests compare their code.
 */
package com.telnero.engram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.WindowManager;

import io.flutter.plugin.common.FlutterException;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** MainActivity's channels as Dart and the device use them through the host. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Channel names the tests send on; each must equal the name the activity listens on, or the
     * call reaches no handler.
     */
    private static final String RECORDING = "app.engram/recording";
    private static final String PROCESSING = "app.engram/processing";
    private static final String PRINT = "app.engram/print";
    private static final String PICKER = "app.engram/media_picker";
    private static final String ENCODER = "app.engram/audio_encoder";
    /**
     * JUnit builds a new test instance for each method, so every test gets its own Host and
     * activity.
     */
    private final Host host = new Host();

    /**
     * The cast throws ClassCastException if a call unexpectedly succeeds, so use this only where
     * an error reply is expected.
     */
    private static String code(Object reply) {
        return ((FlutterException) reply).code;
    }

    /**
     * Collects the action titles in the notification's order, so assertions check both the buttons
     * and their order; a notification without actions has null actions and would throw here.
     */
    private static List<String> buttons(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /**
     * Reads the newest message sent to Dart; it throws on an empty list, so call it only after an
     * event that pushes one.
     */
    private String lastToDart() {
        return host.toDart.get(host.toDart.size() - 1);
    }

    @Test
    public void deviceStatsReadsTheDeviceAndAnswersUnknownMethods() throws Exception {
        // Android reports battery temperature in tenths of a degree, so the raw 315 becomes 31.5
        // while the level 76 passes through as is.
        host.device("battery", "76", "315");
        Map<?, ?> stats = (Map<?, ?>) host.call("app.engram/device_stats", "read", null);
        assertEquals(76, stats.get("batteryLevel"));
        assertEquals(31.5, stats.get("batteryTemperatureC"));
        assertTrue(((String) stats.get("androidVersion")).endsWith("(API 35)"));
        // A level of -1 and a temperature of 0 both come back as null rather than as numbers.
        host.device("battery", "-1", "0");
        stats = (Map<?, ?>) host.call("app.engram/device_stats", "read", null);
        assertNull(stats.get("batteryLevel"));
        assertNull(stats.get("batteryTemperatureC"));
        // An unknown method on the same channel answers not-implemented rather than an error.
        assertSame(Host.NOT_IMPLEMENTED, host.call("app.engram/device_stats", "reboot", null));
    }

    @Test
    public void processingRunsItsServiceUntilStoppedOrTheTaskIsRemoved() throws Exception {
        // With no arguments the notification shows the default title and text checked below, and a
        // wake lock is taken.
        host.call(PROCESSING, "start", null);
        Notification notification = host.notifications().get(0);
        assertEquals("Creating your note…", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Transcribing and organizing on-device.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        host.call(PROCESSING, "keepScreenOn", Map.of("on", true));
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // An args map without "on" clears the flag, so a missing value counts as off.
        host.call(PROCESSING, "keepScreenOn", Map.of());
        assertEquals(0, host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        host.call(PROCESSING, "stop", null);
        assertNull(host.service(ProcessingService.class));

        host.call(PROCESSING, "start", Map.of("title", "Summarising", "body", "Almost there"));
        assertEquals("Almost there", host.notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Removing the app's task must end the service, drop its notification and release the wake
        // lock, with no stop call from Dart.
        host.device("remove-task");
        assertNull(host.service(ProcessingService.class));
        assertTrue(host.notifications().isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void recordingNotificationButtonsAndTapReachDart() throws Exception {
        host.call(RECORDING, "start", Map.of("elapsedMs", 90000));
        assertEquals(List.of("Pause", "Stop"), buttons(host.notifications().get(0)));
        // Each tap is forwarded to Dart on the recording channel as an action event, and
        // lastToDart shows the latest one in its logged form.
        host.device("tap", "Pause");
        assertEquals(RECORDING + " action {action=pause}", lastToDart());
        // Calling update with paused true swaps the title and turns Pause into Resume, with Stop
        // still second.
        host.call(RECORDING, "update", Map.of("paused", true, "elapsedMs", 95000));
        Notification paused = host.notifications().get(0);
        assertEquals("Recording paused", paused.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(List.of("Resume", "Stop"), buttons(paused));
        host.device("tap", "Stop");
        assertEquals(RECORDING + " action {action=stop}", lastToDart());
        // Tapping the notification body, rather than a button, reports the action open.
        host.device("tap", "notification");
        assertEquals(RECORDING + " action {action=open}", lastToDart());
        host.call(RECORDING, "stop", null);
        assertNull(host.service(RecordingService.class));

        // The second start checks that removing the task also ends a recording service.
        host.call(RECORDING, "start", null);
        host.device("remove-task");
        assertNull(host.service(RecordingService.class));
    }

    @Test
    public void pickCopiesTheDocumentAndAnswersBusyAndCancel() throws Exception {
        // pick answers later, when the picker returns, and its single mime type becomes the picker
        // intent's type.
        assertSame(Host.PENDING, host.call(PICKER, "pick", Map.of("mimeTypes", List.of("text/html"))));
        assertEquals("text/html", shadowOf(host.activity).peekNextStartedActivityForResult().intent.getType());
        // A second pick while one is open is refused at once with busy, and the first stays
        // pending.
        assertEquals("busy", code(host.call(PICKER, "pick", null)));
        // Returning the example file makes the activity copy it, under its own name, into
        // engram_pick in the cache dir and answer with the copy's path.
        host.device("pick", "examples/note.html");
        File copy = new File((String) host.lastReply);
        assertEquals(new File(host.activity.getCacheDir(), "engram_pick/note.html"), copy);
        assertArrayEquals(Files.readAllBytes(new File("examples/note.html").toPath()), Files.readAllBytes(copy.toPath()));

        // After a new pick is cancelled it answers null, and the copy from the earlier pick no
        // longer exists.
        host.call(PICKER, "pick", null);
        host.device("pick", "cancel");
        assertNull(host.lastReply);
        assertFalse(copy.exists());
    }

    @Test
    public void clipboardReportsWhetherItHoldsAnImage() throws Exception {
        // An empty clipboard counts as no image. Only an image mime type such as image/png makes
        // the answer true, and replacing it with text makes it false again.
        assertEquals(false, host.call("app.engram/clipboard", "hasImage", null));
        host.device("clipboard", "image/png");
        assertEquals(true, host.call("app.engram/clipboard", "hasImage", null));
        host.device("clipboard", "text/plain");
        assertEquals(false, host.call("app.engram/clipboard", "hasImage", null));
    }

    @Test
    public void printPollsThePageAndAnswersOnceWhenThePrintFinishes() throws Exception {
        // printHtml answers only when the print job ends, and a second request in the meantime
        // gets busy.
        assertSame(Host.PENDING, host.call(PRINT, "printHtml", Map.of("path", "examples/note.html", "jobName", "Note")));
        assertEquals("busy", code(host.call(PRINT, "printHtml", Map.of("path", "examples/note.html"))));
        host.device("page-load");
        // While the page reports that it isn't ready, nothing is handed to the print system.
        host.device("page-ready", "false");
        assertNull(PrintSpooler.adapter);
        // After 50 ms of simulated time the page reports ready, and only then does the adapter
        // reach PrintManager; the call is still outstanding.
        host.device("wait", "50");
        host.device("page-ready", "true");
        assertNotNull(PrintSpooler.adapter);
        assertEquals(1, host.outstanding);
        // The first finish answers null for success. A repeated finish must not answer again, so
        // afterwards nothing is outstanding.
        host.device("print", "finish");
        assertNull(host.lastReply);
        host.device("print", "finish");
        assertEquals(0, host.outstanding);
    }

    @Test
    public void printFailsWithoutAPathOrAPrintServiceAndAfterFifteenSeconds() throws Exception {
        // Without a path the load fails at once with load_failed.
        assertEquals("load_failed", code(host.call(PRINT, "printHtml", Map.of())));
        host.call(PRINT, "printHtml", Map.of("path", "examples/note.html"));
        // With no page load, the call stays pending through 14999 ms and fails with print_failed
        // at exactly 15000 ms.
        host.device("wait", "14999");
        assertSame(Host.PENDING, host.lastReply);
        host.device("wait", "1");
        assertEquals("print_failed", code(host.lastReply));

        host.call(PRINT, "printHtml", Map.of("path", "examples/note.html"));
        // An unreachable print service makes PrintSpooler throw when the ready page is sent to
        // print. The activity turns that into print_failed and leaves no call outstanding.
        host.device("print", "unavailable");
        host.device("page-load");
        host.device("page-ready", "true");
        assertEquals("print_failed", code(host.lastReply));
        assertEquals(0, host.outstanding);
    }

    @Test
    public void audioEncoderRunsEachJobOnItsWorker() throws Exception {
        // Two stereo frames in native byte order: left/right 1000/3000, then -400/0.
        ByteBuffer stereo = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
        stereo.putShort((short) 1000).putShort((short) 3000).putShort((short) -400).putShort((short) 0);
        Map<String, Object> audio = Map.of("bytes", stereo.array(), "fileName", "in.raw");
        // The fake track reports raw audio at 8000 Hz with 2 channels, the format each conversion
        // below reads.
        host.device("track", "audio/raw", "8000", "2");

        Map<?, ?> metadata = (Map<?, ?>) host.call(ENCODER, "readMetadata", audio);
        assertEquals(8000, metadata.get("sampleRate"));
        assertEquals(2, metadata.get("channelCount"));
        // The WAV is a 44-byte header plus the 8 data bytes. Bytes 24 to 27 hold the sample rate,
        // and the first sample sits at 44, little-endian.
        ByteBuffer wav = ByteBuffer.wrap((byte[]) host.call(ENCODER, "convertToWav", audio)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + 8, wav.capacity());
        assertEquals(8000, wav.getInt(24));
        assertEquals(1000, wav.getShort(44));
        // Down-mixing to one channel averages each frame: (1000+3000)/2 = 2000 and (-400+0)/2 =
        // -200. keepHeader false leaves only the 4 sample bytes.
        Map<String, Object> mono = Map.of("bytes", stereo.array(), "fileName", "in.raw", "channelCount", 1, "keepHeader", false);
        ByteBuffer samples = ByteBuffer.wrap((byte[]) host.call(ENCODER, "convertToWav", mono)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(4, samples.capacity());
        assertEquals(2000, samples.getShort(0));
        assertEquals(-200, samples.getShort(2));
        // Halving the rate from 8000 Hz to 4000 Hz keeps one of the two stereo frames, which is 4
        // bytes of pcm.
        Map<String, Object> half = Map.of("bytes", stereo.array(), "fileName", "in.raw", "codec", "pcm", "sampleRate", 4000, "channelCount", 2);
        assertEquals(4, ((byte[]) host.call(ENCODER, "convertToCodec", half)).length);
        assertTrue(((byte[]) host.call(ENCODER, "convertToM4a", audio)).length > 0);

        // The plain input map, which lacks the codec, rate and channel arguments given above,
        // fails with convert_failed.
        assertEquals("convert_failed", code(host.call(ENCODER, "convertToCodec", audio)));
        // A video track can't become M4A, so the call fails with m4a_failed, and the empty cache
        // dir shows that no temporary file outlives the failures.
        host.device("track", "video/avc", "8000", "2");
        assertEquals("m4a_failed", code(host.call(ENCODER, "convertToM4a", audio)));
        assertEquals(0, host.activity.getCacheDir().list().length);
        assertSame(Host.NOT_IMPLEMENTED, host.call(ENCODER, "reverse", audio));
    }

    @Test
    public void engineCleanupUnregistersTheCaptureReceiverAndDropsTheChannel() {
        // Driving the activity through pause, stop and destroy tears down the engine. Afterwards
        // the capture receiver is unregistered and the recording channel is dropped, so no
        // receiver answers the stop broadcast.
        host.controller.pause().stop().destroy();
        assertNull(host.activity.captureReceiver);
        assertNull(host.activity.recordingChannel);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.telnero.engram.action.RECORDING_STOP")).isEmpty());
    }
}
