/*
 * Bundles the coroutine bodies behind document, preference, event-stream and inference requests
 * into one SuspendLambda, where kind picks the body and the fields extra and arg carry its inputs.
 * invoke calls create to build a fresh task with the same kind and extra, then runs invokeSuspend
 * once with a success result. Kinds 0, 1 and 2 take arg from the invoked value, and every other
 * kind copies arg from this instance. Results leave through Flutter method results, event sinks or
 * reply callbacks, and several bodies turn caught exceptions into error replies. Kind 2 blocks the
 * calling thread until a launched block finishes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.document

import android.content.Context
import android.content.Intent
import android.content.UriPermission
import android.net.Uri
import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.documentfile.provider.DocumentFile
import callback.ResultCallback
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import io.flutter.plugin.common.EventChannel.EventSink as StreamSink
import docs.DocumentMaps
import documents.ChannelSession
import documents.DirectoryListing
import documents.DirectoryPicker
import documents.ImportSession
import documents.PersistedDocuments
import documents.StreamSession
import events.EventAction
import events.EventHandler
import files.DocumentLookup
import gemma.PlatformServiceHost as InferencePlugin
import inference.SessionCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import llm.ProgressHandler

/**
 * Suspendable task whose body is selected by [kind].
 */
class DocumentRequestTask : SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * Chooses the body in invokeSuspend; create keeps kinds 0 to 13 and turns any other value into
     * 14.
     */
    @JvmField
    val kind: Int

    /**
     * Second input, fixed at construction: a State to compare against, a key list, a suspend
     * block, a name, a message, a session, a callback, a Uri, a Context or a Throwable, depending
     * on kind.
     */
    @JvmField
    val extra: Any?

    @JvmField
    var arg: Any?

    constructor(block: Function2<*, *, *>, completion: Continuation<*>?) : super(2, completion as Continuation<Any?>?) {
        // Fixes kind 2, so extra is the block, and create sets arg to the invoked scope
        // afterwards.
        kind = 2
        extra = block
        arg = null
    }

    constructor(arg: Any?, extra: Any?, completion: Continuation<*>?, kind: Int) : super(2, completion as Continuation<Any?>?) {
        this.kind = kind
        this.arg = arg
        this.extra = extra
    }

    constructor(extra: Any?, completion: Continuation<*>?, kind: Int) : super(2, completion as Continuation<Any?>?) {
        this.kind = kind
        this.extra = extra
        arg = null
    }

    /**
     * Kinds 5 and 8 are built through this constructor, so the session goes into extra and the
     * payload into arg.
     */
    constructor(handler: EventHandler, arg: Any?, completion: Continuation<*>?, kind: Int) : super(2, completion as Continuation<Any?>?) {
        this.kind = kind
        extra = handler
        this.arg = arg
    }

    /**
     * Kinds 0, 1 and 2 take the invoked value as arg; every other kind copies both arg and extra
     * from this instance and ignores value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0, 1 -> {
                val task = DocumentRequestTask(extra, completion, kind)
                task.arg = value
                task
            }
            2 -> {
                val task = DocumentRequestTask(extra as Function2<*, *, *>, completion)
                task.arg = value
                task
            }
            3, 4, 6, 7, 9, 10, 11, 12, 13 -> DocumentRequestTask(arg, extra, completion, kind)
            5 -> DocumentRequestTask(extra as StreamSession, arg, completion, 5)
            8 -> DocumentRequestTask(extra as ChannelSession, arg, completion, 8)
            else -> DocumentRequestTask(arg, extra, completion, 14)
        }
    }

    /**
     * These kinds return the body's value; kinds 1, 3 and 11 to 14 discard it and return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val task = create(p1, p2 as Continuation<*>) as DocumentRequestTask
        return when (kind) {
            0, 2, 4, 5, 6, 7, 8, 9, 10 -> task.invokeSuspend(Result.success(Unit))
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
                // True only when arg is a Data whose version does not exceed extra's: versions 3
                // against 5 give true, 6 against 5 give false, and a null or non-Data arg gives
                // false without extra ever being cast.
                val state = arg as State?
                return state is Data && state.version <= (extra as State).version
            }
            1 -> {
                val preferences = arg as MutablePreferences
                result.getOrThrow()
                // A null key list clears every preference; otherwise each listed name is removed
                // as a string key.
                val keys = extra as List<String>?
                if (keys != null) {
                    for (key in keys) {
                        preferences.remove(stringPreferencesKey(key))
                    }
                } else {
                    preferences.clear()
                }
                return Unit
            }
            2 -> {
                result.getOrThrow()
                // The scope must carry a ContinuationInterceptor, or the !! throws.
                val interceptor = (arg as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
                // The deferred carries the block's value or exception from the launched coroutine
                // back to this thread.
                val deferred = CompletableDeferred<Any?>()
                val block = extra as suspend CoroutineScope.() -> Any?
                GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
                    try {
                        deferred.complete(block())
                    } catch (e: Throwable) {
                        deferred.completeExceptionally(e)
                    }
                }
                // UNDISPATCHED runs the block at once until its first suspension; runBlocking then
                // waits on the deferred, and an InterruptedException starts the wait again while
                // the deferred is still open.
                while (!deferred.isCompleted) {
                    try {
                        return runBlocking(interceptor) { deferred.await() }
                    } catch (_: InterruptedException) {
                        // interrupted while blocking: wait again until the result is there
                    }
                }
                // Reached when the block finished before the first wait or during an interrupted
                // wait; getCompleted returns its value or rethrows its exception.
                return deferred.getCompleted()
            }
            3 -> {
                val session = arg as ImportSession
                result.getOrThrow()
                try {
                    val documentFile = session.doc
                    val name = extra as String
                    var file: DocumentFile? = null
                    // Only direct children are searched, and the first whose name equals extra
                    // wins; if none matches, null is sent to the session.
                    for (child in documentFile.listFiles()) {
                        if (name == child.name) {
                            file = child
                            break
                        }
                    }
                    session.success(if (file != null) DocumentMaps.toResult(file, session.plugin.context) else null)
                } catch (ec: Exception) {
                    // Errors from listing or conversion go to the session instead of propagating.
                    session.error(ec.message)
                }
                return Unit
            }
            4 -> {
                result.getOrThrow()
                val session = arg as StreamSession
                // The error code is the session's action name and the message is extra; with no
                // sink, nothing is sent and null is returned.
                return (session.sink as StreamSink?)?.error(
                    (session.action as EventAction).name,
                    extra as String?,
                    null,
                )
            }
            5 -> {
                result.getOrThrow()
                // Sends arg as the event; a null sink yields null.
                return ((extra as StreamSession).sink as StreamSink?)?.success(arg)
            }
            6 -> {
                result.getOrThrow()
                val uriPermission = arg as UriPermission
                val uri = uriPermission.uri
                val plugin = (extra as PersistedDocuments).plugin
                val context = plugin.context
                // A permission whose URI no longer resolves to a document is passed to
                // uriPermissions.release, and null is returned.
                val documentFile = DocumentLookup.find(context, uri)
                val document = if (documentFile != null) DocumentMaps.toResult(documentFile, context) else null
                if (document == null) {
                    plugin.uriPermissions.release(uriPermission)
                }
                return document
            }
            7 -> {
                result.getOrThrow()
                val session = arg as ChannelSession
                // Same as kind 4, but for a ChannelSession.
                return (session.sink as StreamSink?)?.error(
                    (session.action as EventAction).name,
                    extra as String?,
                    null,
                )
            }
            8 -> {
                result.getOrThrow()
                // Same as kind 5, but for a ChannelSession.
                return ((extra as ChannelSession).sink as StreamSink?)?.success(arg)
            }
            9 -> {
                result.getOrThrow()
                val plugin = (arg as DirectoryPicker).plugin
                val permissions = plugin.uriPermissions
                val uri = extra as Uri
                // Persists read and write access to the tree before probing it; an exception from
                // this call is not caught and propagates.
                permissions.plugin.context.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                )
                val directory = DocumentFile.fromTreeUri(plugin.context, uri)!!
                // Null is returned when the tree does not exist or is not a directory.
                return if (directory.exists() && directory.isDirectory) {
                    DocumentMaps.toResult(directory, plugin.context)
                } else {
                    null
                }
            }
            10 -> {
                result.getOrThrow()
                // Lists the directory in arg using the Context held in extra.
                return DirectoryListing.list(arg as DocumentFile, extra as Context)
            }
            11 -> {
                result.getOrThrow()
                try {
                    // A missing session becomes an IllegalStateException and, like any failure in
                    // generateResponse, reaches the callback as a failure result.
                    val session = (arg as InferencePlugin).session
                        ?: throw IllegalStateException("Session not created")
                    val response = session.generateResponse()
                    (extra as ResultCallback).invoke(Result.success(response))
                } catch (ex: Exception) {
                    (extra as ResultCallback).invoke(Result.failure(ex))
                }
                return Unit
            }
            12 -> {
                result.getOrThrow()
                try {
                    val session = (arg as InferencePlugin).session
                        ?: throw IllegalStateException("Session not created")
                    // Only starts generation, with a ProgressHandler bound to the session, so the
                    // reply just acknowledges the start.
                    session.inference.generateResponseAsync(ProgressHandler(session, 0))
                    val reply = (extra as ResultCallback).reply
                    // The Result is a success, so error is always null here and the reply is a
                    // list holding one null.
                    val error = Result.success(Unit).exceptionOrNull()
                    if (error != null) {
                        reply.reply(
                            listOf(
                                error.javaClass.simpleName,
                                error.toString(),
                                "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error),
                            ),
                        )
                    } else {
                        reply.reply(listOf(null))
                    }
                } catch (ex: Exception) {
                    val reply = (extra as ResultCallback).reply
                    // A failure Result always yields the caught exception, so the reply has three
                    // items: the class's simple name, its toString, and its cause with the stack
                    // trace.
                    val error = Result.failure<Unit>(ex).exceptionOrNull()
                    if (error != null) {
                        reply.reply(
                            listOf(
                                error.javaClass.simpleName,
                                error.toString(),
                                "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error),
                            ),
                        )
                    } else {
                        reply.reply(listOf(null))
                    }
                }
                return Unit
            }
            13 -> {
                // Reports the message of the Throwable in extra to the method result under the
                // code ERROR.
                result.getOrThrow()
                (arg as MethodResult).error("ERROR", (extra as Throwable).message, null)
                return Unit
            }
            else -> {
                result.getOrThrow()
                try {
                    val session = (arg as InferencePlugin).session
                        ?: throw IllegalStateException("Session not created")
                    // Stops the session; the success and failure replies take the same shapes as
                    // in kind 12.
                    session.stop()
                    val reply = (extra as SessionCallback).reply
                    val error = Result.success(Unit).exceptionOrNull()
                    if (error != null) {
                        reply.reply(
                            listOf(
                                error.javaClass.simpleName,
                                error.toString(),
                                "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error),
                            ),
                        )
                    } else {
                        reply.reply(listOf(null))
                    }
                } catch (ex: Exception) {
                    val reply = (extra as SessionCallback).reply
                    val error = Result.failure<Unit>(ex).exceptionOrNull()
                    if (error != null) {
                        reply.reply(
                            listOf(
                                error.javaClass.simpleName,
                                error.toString(),
                                "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error),
                            ),
                        )
                    } else {
                        reply.reply(listOf(null))
                    }
                }
                return Unit
            }
        }
    }
}
