// Stand-in for MediaPipe's ProgressListener: receives each partial result and, last, done.
package com.google.mediapipe.tasks.genai.llminference;

public interface ProgressListener<T> {
    void run(T partialResult, boolean done);
}
