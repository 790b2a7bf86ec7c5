/*
 * Adapts two suspending operations to a three-argument function: kind 0 runs StoreFlow.complete on
 * a store captured at construction, and kind 1 runs StoreLoader.load on the first invoke argument.
 * invoke ignores its second argument, requires the third to be the continuation, builds a fresh
 * task and starts it. The label field turns each body into a two-step state machine: the first
 * call sets label to 1 before the suspending call, so a later resumption only checks the result
 * for an exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.document

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Three-argument suspendable task whose body is selected by [kind];
 * [label] tracks whether the suspending call has already been started.
 */
class FlowResumeTask : SuspendLambda, (Any?, Any?, Any?) -> Any? {
    /**
     * 0 before the suspending call starts and 1 after it; any other value makes invokeSuspend
     * throw.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    val kind: Int

    @JvmField
    var receiver: Any?

    constructor(store: StoreFlow, completion: Continuation<*>?) : super(3, completion as Continuation<Any?>?) {
        kind = 0
        receiver = store
    }

    /**
     * Creates a kind 1 task, whose receiver invoke then sets to its first argument.
     */
    constructor(arity: Int, completion: Continuation<*>?) : super(arity, completion as Continuation<Any?>?) {
        kind = 1
        receiver = null
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> FlowResumeTask(receiver as StoreFlow, p3 as Continuation<*>).invokeSuspend(Result.success(Unit))
            else -> {
                val task = FlowResumeTask(3, p3 as Continuation<*>)
                task.receiver = p1
                task.invokeSuspend(Result.success(Unit))
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val store = receiver as StoreFlow
                        // label must change before the call, because the call may resume this task
                        // and re-enter invokeSuspend, which must then take branch 1.
                        label = 1
                        // When complete returns without suspending, the task finishes with Unit at
                        // once.
                        if (StoreFlow.complete(store, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                return when (label) {
                    0 -> {
                        result.getOrThrow()
                        val loader = receiver as StoreLoader
                        label = 1
                        // Returns load's own value, or COROUTINE_SUSPENDED when it will resume
                        // later.
                        StoreLoader.load(loader, this)
                    }
                    // On resumption kind 1 returns the resumed value, whereas kind 0 returns Unit.
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
