/*
 * Sends flutter_gemma's Pigeon PlatformService calls through Host.message, as Dart would, and
 * checks the wrapped replies. A success is a one-element list holding the result, and a failure is
 * a list that starts with the exception's class name. Each test first creates a model from a
 * temporary file and then drives sessions against it, so calls that need a model or session fail
 * with IllegalStateException before creation or after closing. Streamed responses arrive on a
 * separate event channel, which must be listened to before generateResponseAsync.
 */
package gemma

import com.telnero.engram.Host
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformServiceTest {
    private val host = Host()

    /**
     * Appends the method name to the Pigeon channel prefix, sends the arguments as a list and
     * returns the decoded reply list.
     */
    private fun call(method: String, vararg args: Any?): Any? =
        host.message("dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.$method", args.toList())

    // A failed call answers the error's class name first.
    private fun failure(method: String, vararg args: Any?): String = (call(method, *args) as List<*>)[0] as String

    /**
     * The model must be a real file, because createModel opens it, as the missing-path test shows.
     */
    private fun model(): String = File.createTempFile("model", ".task").apply { writeText("weights") }.path

    @Test
    fun modelAndOpenSessionAnswerThroughTheStart() {
        assertEquals(listOf(null), call("createModel", 4, model()))
        // Generating before any session exists fails.
        assertEquals("IllegalStateException", failure("generateResponse"))
        assertEquals(listOf(null), call("createSession"))
        // In these examples a token count equals the word count: three words give 3.
        assertEquals(listOf(3L), call("sizeInTokens", "how are you"))
        assertEquals(listOf(null), call("addAudio", byteArrayOf(1, 2)))
        assertEquals(listOf(null), call("addQueryChunk", "one two three four five"))
        // The answer is cut at the model's four tokens.
        assertEquals(listOf("one two three four"), call("generateResponse"))

        // Listening first makes the responses channel forward the streamed pieces, and host.idle
        // then runs the queued work that emits them.
        host.call("gemma.PlatformService.responses", "listen", null)
        call("addQueryChunk", "hi there")
        // generateResponseAsync answers null at once. Each word then arrives as its own event, and
        // a null event ends the stream.
        assertEquals(listOf(null), call("generateResponseAsync"))
        host.idle()
        assertEquals(
            listOf("event hi ", "event there ", "null").map { "gemma.PlatformService.responses $it" },
            host.toDart.takeLast(3),
        )
        assertEquals(listOf(null), call("stopGeneration"))
        assertEquals(listOf(null), call("closeSession"))
        // After closeSession, session calls fail; after closeModel, creating a session fails too.
        assertEquals("IllegalStateException", failure("stopGeneration"))
        assertEquals(listOf(null), call("closeModel"))
        assertEquals("IllegalStateException", failure("createSession"))
    }

    @Test
    fun sessionsByIdAnswerAndAMissingOneFails() {
        // A limit of 16 leaves the two-word answer uncut.
        call("createModel", 16, model())
        assertEquals(listOf(null), call("createSessionForId", 7))
        assertEquals(listOf(null), call("addQueryChunkToSession", 7, "left right"))
        assertEquals(listOf(null), call("addAudioToSession", 7, byteArrayOf(1)))
        assertEquals(listOf(null), call("addImageToSession", 7, byteArrayOf(1)))
        assertEquals(listOf(2L), call("sizeInTokensForSession", 7, "a b"))
        assertEquals(listOf("left right"), call("generateResponseForSession", 7))
        assertEquals(listOf(null), call("stopGenerationForSession", 7))
        // Once session 7 is closed, every call that names it fails, whatever its other arguments.
        assertEquals(listOf(null), call("closeSessionId", 7))
        for (method in listOf("addQueryChunkToSession", "sizeInTokensForSession")) {
            assertEquals("IllegalStateException", failure(method, 7, "gone"))
        }
        assertEquals("IllegalStateException", failure("addAudioToSession", 7, byteArrayOf(1)))
        assertEquals("IllegalStateException", failure("generateResponseForSession", 7))
    }

    @Test
    fun aMissingModelFileFailsAsItWould() {
        // A missing path fails like a real load, and the third element carries the cause, here a
        // FileNotFoundException.
        val answer = call("createModel", 4, "/nonexistent/model.task") as List<*>
        assertEquals("IllegalStateException", answer[0])
        assertEquals(true, (answer[2] as String).startsWith("Cause: java.io.FileNotFoundException"))
    }
}
