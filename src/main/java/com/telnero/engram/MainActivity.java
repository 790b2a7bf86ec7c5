/*
 * Wires the Flutter engine to native code through seven method channels, six served by
 * NativeMethodHandler kinds 0 to 5 and one by AudioEncoderHandler. The recording channel is kept
 * in a field and shared with a not-exported broadcast receiver for the recording pause, resume and
 * stop actions, and with onNewIntent, which asks Dart to open the capture screen.
 * configureFlutterEngine must run before those paths can reach Dart, and cleanUpFlutterEngine
 * unregisters the receiver and drops the channel. A pending file-pick reply is parked in
 * pendingFileResult and answered from onActivityResult for request code 20039.
 */
package com.telnero.engram;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.channel.PrintJob;

import callback.PrintJobFactory;

import io.flutter.plugin.common.MethodChannel;

import com.ryanheise.audioservice.AudioServiceActivity;

import content.ReceiverRegistrar;

import encoder.AudioEncoderHandler;

import io.flutter.embedding.engine.FlutterEngine;

import app.channel.NativeMethodHandler;

import java.util.Collections;
import java.util.Map;

import receiver.CaptureReceiver;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MainActivity extends AudioServiceActivity {
    public CaptureReceiver captureReceiver;
    public final Lazy<PrintJob> printJob;
    /**
     * Awaiting reply for request 20039; onActivityResult takes and clears it, so each stored
     * result is answered at most once.
     */
    public MethodChannel.Result pendingFileResult;
    public MethodChannel recordingChannel;
    public final String deviceStatsChannelName;
    public final String processingChannelName;
    public final String audioEncoderChannelName;
    public final String recordingChannelName;
    public final String mediaPickerChannelName;
    public final String clipboardChannelName;
    public final String printChannelName;

    public MainActivity() {
        deviceStatsChannelName = "app.engram/device_stats";
        processingChannelName = "app.engram/processing";
        audioEncoderChannelName = "app.engram/audio_encoder";
        recordingChannelName = "app.engram/recording";
        mediaPickerChannelName = "app.engram/media_picker";
        clipboardChannelName = "app.engram/clipboard";
        printChannelName = "app.engram/print";
        // Not built until printJob.getValue() is first called.
        printJob = LazyKt.lazy(new PrintJobFactory(this, 11));
    }

    @Override // io.flutter.embedding.android.FlutterActivity
    public final void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
        flutterEngine.getClass();
        CaptureReceiver captureReceiver = this.captureReceiver;
        if (captureReceiver != null) {
            try {
                // Unregister errors, such as the receiver already being unregistered, are ignored
                // so cleanup always reaches super.
                unregisterReceiver(captureReceiver);
            } catch (Exception unused) {
            }
        }
        // Clearing the field lets the next configureFlutterEngine register a new receiver for its
        // new recording channel.
        this.captureReceiver = null;
        this.recordingChannel = null;
        super.cleanUpFlutterEngine(flutterEngine);
    }

    @Override // io.flutter.embedding.android.FlutterActivity
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        flutterEngine.getClass();
        super.configureFlutterEngine(flutterEngine);
        io.flutter.plugin.common.BinaryMessenger binaryMessenger = flutterEngine.dartExecutor.binaryMessenger;
        new MethodChannel(binaryMessenger, deviceStatsChannelName).setMethodCallHandler(new NativeMethodHandler(this, 0));
        MethodChannel methodChannel = new MethodChannel(binaryMessenger, processingChannelName);
        methodChannel.setMethodCallHandler(new NativeMethodHandler(this, 1));
        MethodChannel methodChannel2 = new MethodChannel(binaryMessenger, recordingChannelName);
        this.recordingChannel = methodChannel2;
        methodChannel2.setMethodCallHandler(new NativeMethodHandler(this, 2));
        // Prevents registering a second receiver while one is still registered.
        if (this.captureReceiver == null) {
            CaptureReceiver captureReceiver = new CaptureReceiver(methodChannel2, 2);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.telnero.engram.action.RECORDING_PAUSE");
            intentFilter.addAction("com.telnero.engram.action.RECORDING_RESUME");
            intentFilter.addAction("com.telnero.engram.action.RECORDING_STOP");
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions;
            // RecordingService's notification buttons send them as broadcasts restricted to this
            // package.
            ReceiverRegistrar.registerReceiver(this, captureReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            this.captureReceiver = captureReceiver;
        }
        MethodChannel methodChannel3 = new MethodChannel(binaryMessenger, audioEncoderChannelName);
        methodChannel3.setMethodCallHandler(new AudioEncoderHandler(8, this, methodChannel3));
        new MethodChannel(binaryMessenger, mediaPickerChannelName).setMethodCallHandler(new NativeMethodHandler(this, 3));
        new MethodChannel(binaryMessenger, clipboardChannelName).setMethodCallHandler(new NativeMethodHandler(this, 4));
        new MethodChannel(binaryMessenger, printChannelName).setMethodCallHandler(new NativeMethodHandler(this, 5));
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 20039) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        MethodChannel.Result result = this.pendingFileResult;
        // Cleared before any check, so a later result for the same request code cannot reuse a
        // reply that was already consumed.
        this.pendingFileResult = null;
        Uri data = intent != null ? intent.getData() : null;
        if (result == null) {
            return;
        }
        // A cancelled pick or one without a URI answers success(null) rather than an error, so
        // Dart sees null.
        if (resultCode != RESULT_OK || data == null) {
            result.success(null);
        } else {
            // The picked document and the reply go to a new thread, keeping that work off the main
            // thread.
            new Thread(new PickedDocumentCopy(this, data, result, 5)).start();
        }
    }

    @Override // android.app.Activity
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        setIntent(intent);
        // Set by the recording notification's tap intent; the message is sent without a reply
        // callback and is dropped when no engine has been configured.
        if (intent.getBooleanExtra("open_capture", false)) {
            MethodChannel methodChannel = this.recordingChannel;
            if (methodChannel != null) {
                Map singletonMap = Collections.singletonMap("action", "open");
                singletonMap.getClass();
                methodChannel.invokeMethod("action", singletonMap, null);
            }
        }
    }
}
