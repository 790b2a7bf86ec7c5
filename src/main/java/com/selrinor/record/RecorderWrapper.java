package com.selrinor.record;

import com.selrinor.record.record.model.RecordConfig;
import com.selrinor.record.record.recorder.AudioRecorder;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

/**
 * Holds the plug-in's one recorder. Its calls run in turn on one worker thread; a start runs as a
 * StartCall whose kind says which start applies.
 */
public final class RecorderWrapper {
    public final AudioRecorder recorder = new AudioRecorder();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Kind 1 stops a running recording first; kind 2 records to a temporary file, the config naming none. */
    public void start(RecordConfig config, MethodChannel.Result result) {
        worker.execute(() -> {
            int kind = recorder.isRecording() ? 1 : config.path == null ? 2 : 0;
            new StartCall(this, config, result, kind).invoke();
        });
    }

    public void stop(MethodChannel.Result result) {
        worker.execute(() -> recorder.stop(new RecordCallback(result, 0)));
    }

    /** Starts with the config and answers the pending result. */
    public static Unit startAndAnswer(RecorderWrapper wrapper, RecordConfig config, MethodChannel.Result result) {
        try {
            wrapper.recorder.start(config);
            result.success(null);
        } catch (IOException | RuntimeException e) {
            result.error("record", e.getMessage(), null);
        }
        return Unit.INSTANCE;
    }

    /** Answers a stop with the recording's path. */
    public static Unit answerStop(MethodChannel.Result result, String path) {
        result.success(path);
        return Unit.INSTANCE;
    }

    /** Starts into a new temporary file. */
    public static Unit startInTempFile(RecorderWrapper wrapper, RecordConfig config, MethodChannel.Result result) {
        try {
            String path = File.createTempFile("record", ".wav").getPath();
            return startAndAnswer(wrapper, new RecordConfig(path, config.sampleRate, config.numChannels, config.interruption), result);
        } catch (IOException e) {
            result.error("record", e.getMessage(), null);
            return Unit.INSTANCE;
        }
    }

    /** The stopped recording handed back its path: starts again. */
    public static Unit restart(RecorderWrapper wrapper, RecordConfig config, MethodChannel.Result result, String path) {
        return config.path == null ? startInTempFile(wrapper, config, result) : startAndAnswer(wrapper, config, result);
    }

    /** Stops the running recording; its path comes back through ForwardingCallback kind 0, which calls restart. */
    public static Unit stopThenStart(RecorderWrapper wrapper, RecordConfig config, MethodChannel.Result result) {
        wrapper.recorder.stop(new ForwardingCallback(wrapper, config, result, 0));
        return Unit.INSTANCE;
    }
}
