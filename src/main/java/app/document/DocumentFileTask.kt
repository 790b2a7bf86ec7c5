/*
 * Runs small document jobs as coroutine bodies, where kind picks one of five behaviours: kind 0
 * tests a value against Final, kind 1 reads an imported document's bytes into its session, kinds 2
 * and 3 end the event sink of a StreamSession or ChannelSession, and any higher kind deletes a
 * File tree. invoke passes through create to build a fresh task of the same kind and then runs
 * invokeSuspend once. None of the bodies calls a suspending function. Read failures go to the
 * session's error channel, and delete failures go to the log.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.document

import android.util.Log
import io.flutter.plugin.common.EventChannel.EventSink as StreamSink
import documents.ChannelSession
import documents.ImportSession
import documents.StreamSession
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspendable task whose body is selected by [kind].
 */
class DocumentFileTask : SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * Selects the body that invokeSuspend runs; create keeps 0 to 3 and turns any other value into
     * 4.
     */
    @JvmField
    val kind: Int

    /**
     * Input for the body: the value tested by kind 0, an ImportSession, StreamSession or
     * ChannelSession, or the File to delete.
     */
    @JvmField
    var arg: Any?

    constructor(arg: Any?, completion: Continuation<*>?, kind: Int) : super(2, completion as Continuation<Any?>?) {
        this.kind = kind
        this.arg = arg
    }

    /**
     * create uses this for kind 0, passing arity 2 and then setting arg to the invoked value.
     */
    constructor(arity: Int, completion: Continuation<*>?) : super(arity, completion as Continuation<Any?>?) {
        kind = 0
        arg = null
    }

    /**
     * Only kind 0 takes the incoming value as its arg; the other kinds keep the arg already held
     * by this instance and ignore value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0 -> {
                val task = DocumentFileTask(2, completion)
                task.arg = value
                task
            }
            1, 2, 3 -> DocumentFileTask(arg, completion, kind)
            else -> DocumentFileTask(arg, completion, 4)
        }
    }

    /**
     * p2 must be a Continuation; kinds 0, 2 and 3 return the body's value, while the rest return
     * Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val task = create(p1, p2 as Continuation<*>) as DocumentFileTask
        return when (kind) {
            0, 2, 3 -> task.invokeSuspend(Result.success(Unit))
            else -> {
                task.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                result.getOrThrow()
                // True for anything that is not a Final, including null.
                return arg !is Final
            }
            1 -> {
                val session = arg as ImportSession
                result.getOrThrow()
                val bytes = try {
                    val contentResolver = session.plugin.context.contentResolver
                    // A null stream leaves bytes null, which is passed to success as it is; use
                    // closes the stream after readBytes.
                    contentResolver.openInputStream(session.doc.uri)?.use { it.readBytes() }
                } catch (ec: Exception) {
                    // Returning here keeps success from being called after a failed read.
                    session.error(ec.message)
                    return Unit
                }
                try {
                    session.success(bytes)
                } catch (ec: Exception) {
                    // If success itself throws, the error is reported to the same session.
                    session.error(ec.message)
                }
                return Unit
            }
            2 -> {
                result.getOrThrow()
                // With a null sink this returns null and no end of stream is sent.
                return ((arg as StreamSession).sink as StreamSink?)?.endOfStream()
            }
            3 -> {
                result.getOrThrow()
                return ((arg as ChannelSession).sink as StreamSink?)?.endOfStream()
            }
            else -> {
                val file = arg as File
                result.getOrThrow()
                try {
                    // deleteRecursively reports partial failure by returning false, and that value
                    // is ignored, so only thrown exceptions are logged.
                    file.deleteRecursively()
                } catch (ec: Exception) {
                    Log.e("DocManFiles", "Failed to delete directory: ${file.path}", ec)
                }
                return Unit
            }
        }
    }
}
