/*
 * Sends Dart a one-element list with the value on success; on failure, the exception's simple
 * class name, its toString text, and its cause with stack trace.
 */
package callback

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel

/** Answers Dart's call with the outcome: [result], or the error's three strings. */
class ResultCallback(@JvmField val reply: BasicMessageChannel.Reply<Any?>) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val error = result.exceptionOrNull()
        reply.reply(
            if (error != null) {
                listOf(error.javaClass.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
            } else {
                listOf(result.getOrNull())
            },
        )
    }
}
