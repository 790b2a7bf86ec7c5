package mediapipe

import android.graphics.BitmapFactory
import app.callbacks.EventStreamHandler
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.tasks.genai.llminference.LlmInferenceSession
import sessions.Session

/** A MediaPipe session with the stream that gets its partial results. */
class MediaPipeSession(
    @JvmField val session: LlmInferenceSession,
    @JvmField val responses: EventStreamHandler,
) : Session {
    /** The same MediaPipe session, under the name the single-session calls use. */
    val inference: LlmInferenceSession
        get() = session

    fun addImage(image: ByteArray) = session.addImage(BitmapImageBuilder(BitmapFactory.decodeByteArray(image, 0, image.size)).build())

    fun generateResponse(): String = session.generateResponse()

    fun stop() = session.cancelGenerateResponseAsync()
}
