package llm

import android.os.Handler
import android.os.Looper
import com.google.mediapipe.tasks.genai.llminference.ProgressListener
import mediapipe.MediaPipeSession

/** Sends each partial result of [session] to Dart, then the end (kind 0 is the only one). */
class ProgressHandler(@JvmField val session: MediaPipeSession, @JvmField val kind: Int) : ProgressListener<String> {
    override fun run(partialResult: String, done: Boolean) {
        // The sink is the main thread's: each result is posted there, in order.
        Handler(Looper.getMainLooper()).post {
            val sink = session.responses.eventSink ?: return@post
            if (partialResult.isNotEmpty()) sink.success(partialResult)
            if (done) sink.endOfStream()
        }
    }
}
