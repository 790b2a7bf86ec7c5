// Stand-in for MediaPipe's LlmInferenceSession. A token here is a word; the answer is made of the
// words the session was given (up to the model's maxTokens), as no real model runs.
package com.google.mediapipe.tasks.genai.llminference;

import com.google.mediapipe.framework.image.MPImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LlmInferenceSession implements AutoCloseable {
    private final LlmInference inference;
    private final StringBuilder query = new StringBuilder();
    private final List<Object> media = new ArrayList<>();
    private volatile boolean cancelled;

    public LlmInferenceSession(LlmInference inference) {
        this.inference = inference;
    }

    public void addQueryChunk(String chunk) {
        query.append(chunk).append(' ');
    }

    public void addImage(MPImage image) {
        media.add(image);
    }

    public void addAudio(byte[] audio) {
        media.add(audio);
    }

    public int sizeInTokens(String text) {
        return words(text).size();
    }

    public String generateResponse() {
        return String.join(" ", answer());
    }

    /** Hands each word to the listener until the answer ends or generation is cancelled. */
    public void generateResponseAsync(ProgressListener<String> listener) {
        cancelled = false;
        for (String word : answer()) {
            if (cancelled) {
                break;
            }
            listener.run(word + " ", false);
        }
        listener.run("", true);
    }

    public void cancelGenerateResponseAsync() {
        cancelled = true;
    }

    @Override
    public void close() {
        query.setLength(0);
        media.clear();
    }

    // The query is used up by an answer.
    private List<String> answer() {
        List<String> words = words(query.toString());
        query.setLength(0);
        return words.subList(0, Math.min(words.size(), inference.maxTokens));
    }

    private static List<String> words(String text) {
        String trimmed = text.trim();
        return trimmed.isEmpty() ? new ArrayList<>() : Arrays.asList(trimmed.split("\\s+"));
    }
}
