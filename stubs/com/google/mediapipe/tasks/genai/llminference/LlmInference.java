// Stand-in for MediaPipe's LlmInference: the on-device model, opened from its file (no real model runs).
package com.google.mediapipe.tasks.genai.llminference;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;

public final class LlmInference implements AutoCloseable {
    final int maxTokens;

    private LlmInference(int maxTokens) {
        this.maxTokens = maxTokens;
    }

    /** Opens the model file as the engine does: a missing or unreadable file fails here. */
    public static LlmInference createFromOptions(Context context, LlmInferenceOptions options) {
        try (FileInputStream model = new FileInputStream(options.modelPath)) {
            return new LlmInference(options.maxTokens);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to open model file " + options.modelPath, e);
        }
    }

    @Override
    public void close() {
    }

    public static final class LlmInferenceOptions {
        String modelPath;
        int maxTokens;

        public static LlmInferenceOptions builder() {
            return new LlmInferenceOptions();
        }

        public LlmInferenceOptions setModelPath(String modelPath) {
            this.modelPath = modelPath;
            return this;
        }

        public LlmInferenceOptions setMaxTokens(int maxTokens) {
            this.maxTokens = maxTokens;
            return this;
        }

        public LlmInferenceOptions build() {
            return this;
        }
    }
}
