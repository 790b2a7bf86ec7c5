/*
 * Captures microphone audio as 16-bit PCM into a WAV file. start writes a blank 44-byte header,
 * then starts an AudioRecord and a reader thread that appends each read unless paused. stop then
 * ends that thread, writes the real header over the blank one and hands the path to its callback.
 * The volatile reading and paused flags are shared with the reader thread, and a non-null thread
 * marks a recording in progress.
 */
package com.selrinor.record.record.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.selrinor.record.record.model.AudioInterruption;
import com.selrinor.record.record.model.RecordConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Records 16-bit PCM from the microphone into a WAV file, reading on its own thread. */
public final class AudioRecorder {
    private RecordConfig config;
    private AudioRecord record;
    private RandomAccessFile out;
    private Thread thread;
    private volatile boolean reading;
    private volatile boolean paused;

    /** Hands an interruption to the recorder, which pauses and resumes on it as its config says. */
    public static Unit interrupt(AudioRecorder recorder, AudioInterruption interruption) {
        // With no config the mode is 0, so interruptions are ignored. BEGAN pauses in modes 1 and
        // 2, but ENDED resumes only in mode 2, so mode 1 stays paused.
        int mode = recorder.config == null ? 0 : recorder.config.interruption;
        if (interruption == AudioInterruption.BEGAN && mode > 0) {
            recorder.paused = true;
        } else if (interruption == AudioInterruption.ENDED && mode == 2) {
            recorder.paused = false;
        }
        return Unit.INSTANCE;
    }

    public boolean isRecording() {
        return thread != null;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start(RecordConfig config) throws IOException {
        int mask = config.numChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // The buffer is at least 4096 bytes; a negative error value from getMinBufferSize also
        // ends up as 4096.
        int size = Math.max(AudioRecord.getMinBufferSize(config.sampleRate, mask, AudioFormat.ENCODING_PCM_16BIT), 4096);
        out = new RandomAccessFile(config.path, "rw");
        // Truncates an existing file so that no old bytes remain after the new recording.
        out.setLength(0);
        // Room for the WAV header, written at stop once the data's length is known.
        out.write(new byte[44]);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate, mask, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        this.config = config;
        paused = false;
        reading = true;
        byte[] buffer = new byte[size];
        thread = new Thread(() -> {
            try {
                while (reading) {
                    int n = record.read(buffer, 0, buffer.length);
                    // While paused the microphone's audio is read and dropped.
                    if (n > 0 && !paused) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                reading = false;
            }
        }, "AudioRecorder");
        thread.start();
    }

    /** Ends the recording and hands its path to onStop: null when none ran or its file could not be finished. */
    public void stop(Function1<? super String, ?> onStop) {
        String path = null;
        if (thread != null) {
            // Clearing reading lets the loop exit after its current read; joining first means no
            // write can land after the header is written.
            reading = false;
            try {
                thread.join();
                record.stop();
                record.release();
                // The data length is the file length minus the header: one second at 44100 Hz mono
                // is 88200 bytes in an 88244-byte file.
                int data = (int) out.length() - 44;
                int rate = config.sampleRate;
                int channels = config.numChannels;
                ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                        .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data)
                        .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                        .putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                        .putShort((short) (channels * 2)).putShort((short) 16)
                        .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
                out.seek(0);
                out.write(header.array());
                out.close();
                path = config.path;
            } catch (IOException | InterruptedException e) {
                path = null;
            }
            // Cleared even when finishing fails, so isRecording is false afterwards.
            thread = null;
        }
        // The callback is always invoked, with null when no recording ran.
        onStop.invoke(path);
    }
}
