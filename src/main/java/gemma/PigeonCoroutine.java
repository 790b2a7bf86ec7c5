/*
 * Runs one session operation for a channel call as a coroutine body, with the work chosen by
 * variant: adding audio bytes, image bytes or a text chunk to the session found by sessionId, or
 * counting a string's tokens. invoke asks create for a fresh instance bound to the given
 * continuation and runs that copy's invokeSuspend at once with Unit. The copy carries the same
 * host, sessionId, payload and argument. Variants 0 to 2 answer by sending a list on a Reply,
 * either [null] or three error strings. Variant 3 instead hands its callback an Outcome holding a
 * Long or a Failure.
 */
package gemma;

import android.util.Log;

import kotlin.coroutines.Continuation;

import collections.Lists;

import core.Failure;
import core.Outcome;
import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import java.io.Serializable;

import kotlinx.coroutines.CoroutineScope;

import lists.ListFactory;

import mediapipe.MediaPipeSession;

import messaging.Reply;

import results.ResultChecks;

import sessions.Session;

import support.ReplyCallback;

import text.StringHashHelper;

public final class PigeonCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Picks the branch in create and invokeSuspend: 0 adds audio, 1 adds an image, 2 adds a query
     * chunk, and any other value takes the default branch, which counts tokens.
     */
    public final int variant;
    public final PlatformServiceHost host;
    public final long sessionId;
    /**
     * For variants 0 to 2 this is the input (a byte[] for 0 and 1, a String for 2); for variant 3
     * it is the ReplyCallback that receives the token count.
     */
    public final Object payload;
    /**
     * Pairs with payload: for variants 0 to 2 it is the ResponseHandler or ReplyCallback whose
     * reply gets the answer, and for variant 3 it is the text to measure.
     */
    public final Object argument;

    /**
     * Fixes variant at 3 and takes the callback first, storing it in payload and the text in
     * argument, which is the layout the default branches expect.
     */
    public PigeonCoroutine(final ReplyCallback callback, final PlatformServiceHost host, final long sessionId, final String argument, final Continuation continuation) {
        super(2, continuation);
        this.variant = 3;
        this.host = host;
        this.sessionId = sessionId;
        this.payload = callback;
        this.argument = argument;
    }

    /**
     * Used for variants 0 to 2, where the caller supplies the variant and payload holds the
     * serializable input.
     */
    public PigeonCoroutine(final PlatformServiceHost host, final long sessionId, final Serializable payload, final Function1 argument, final Continuation continuation, final int variant) {
        super(2, continuation);
        this.variant = variant;
        this.host = host;
        this.sessionId = sessionId;
        this.payload = payload;
        this.argument = argument;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // All four branches do the same thing: build a copy through create, run its body with Unit
        // right away, and return Unit whatever invokeSuspend returns; the receiver itself is never
        // run.
        final int variant = this.variant;
        final CoroutineScope coroutineScope = (CoroutineScope)o;
        final Continuation continuation = (Continuation)o2;
        switch (variant) {
            case 0: {
                final PigeonCoroutine coroutine = (PigeonCoroutine)this.create(coroutineScope, continuation);
                final Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                final PigeonCoroutine coroutine = (PigeonCoroutine)this.create(coroutineScope, continuation);
                final Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                final PigeonCoroutine coroutine = (PigeonCoroutine)this.create(coroutineScope, continuation);
                final Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                final PigeonCoroutine coroutine = (PigeonCoroutine)this.create(coroutineScope, continuation);
                final Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        switch (variant) {
            case 0: {
                final byte[] array = (byte[])this.payload;
                final ResponseHandler responseHandler = (ResponseHandler)this.argument;
                return new PigeonCoroutine(this.host, this.sessionId, array, responseHandler, continuation, 0);
            }
            case 1: {
                final byte[] array = (byte[])this.payload;
                final ReplyCallback callback = (ReplyCallback)this.argument;
                return new PigeonCoroutine(this.host, this.sessionId, array, callback, continuation, 1);
            }
            case 2: {
                final String s = (String)this.payload;
                final ReplyCallback callback = (ReplyCallback)this.argument;
                return new PigeonCoroutine(this.host, this.sessionId, s, callback, continuation, 2);
            }
            default: {
                // In variant 3 the casts are the reverse of the other branches, and the first
                // constructor puts the callback and text back into the same slots.
                final ReplyCallback callback = (ReplyCallback)this.payload;
                final String s = (String)this.argument;
                return new PigeonCoroutine(callback, this.host, this.sessionId, s, continuation);
            }
        }
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        switch (this.variant) {
            case 0: {
                final Unit unit = Unit.INSTANCE;
                // Only the handler's completer is read here; the ResponseHandler is never invoked,
                // so its kind has no effect on this reply.
                final Reply reply = ((ResponseHandler)this.argument).completer;
                // This check sits outside the try, so anything it throws leaves invokeSuspend
                // instead of becoming an error reply.
                ResultChecks.throwIfFailure(o);
                try {
                    // An Exception from the lookup, from the cast to MediaPipeSession or from the
                    // session call itself lands in the catch below and is sent back as an error
                    // list rather than thrown.
                    final Session session = PlatformServiceHost.sessionFor(this.sessionId, this.host);
                    ((MediaPipeSession)session).session.addAudio((byte[])this.payload);
                    final Throwable failure = Outcome.exceptionOrNull(unit);
                    if (failure != null) {
                        // The error reply holds three strings. For an IllegalStateException with
                        // message "closed" and no cause they are "IllegalStateException",
                        // "java.lang.IllegalStateException: closed" and "Cause: null, Stacktrace:
                        // " followed by the printed trace.
                        final String[] details = new String[3];
                        details[0] = failure.getClass().getSimpleName();
                        details[1] = failure.toString();
                        final Throwable cause = failure.getCause();
                        final String stackTraceString = Log.getStackTraceString(failure);
                        details[2] = "Cause: " + cause + ", Stacktrace: " + stackTraceString;
                        reply.send(Lists.listOf(details));
                    } else {
                        // Success is a one-element list holding null, because adding input yields
                        // no value to return.
                        reply.send(ListFactory.singletonOf(null));
                    }
                } catch (final Exception cause) {
                    // The caught exception is wrapped in a Failure before exceptionOrNull picks
                    // the throwable to describe; the three strings are built the same way as in
                    // the list above.
                    final Throwable failure = Outcome.exceptionOrNull(new Failure(cause));
                    if (failure != null) {
                        reply.send(Lists.listOf(new String[] { failure.getClass().getSimpleName(), failure.toString(), StringHashHelper.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure)) }));
                    } else {
                        reply.send(ListFactory.singletonOf(null));
                    }
                }
                return unit;
            }
            case 1: {
                final Unit unit = Unit.INSTANCE;
                final Reply reply = ((ReplyCallback)this.argument).reply;
                ResultChecks.throwIfFailure(o);
                try {
                    final Session session = PlatformServiceHost.sessionFor(this.sessionId, this.host);
                    ((MediaPipeSession)session).addImage((byte[])this.payload);
                    final Throwable failure = Outcome.exceptionOrNull(unit);
                    if (failure != null) {
                        final String[] details = new String[3];
                        details[0] = failure.getClass().getSimpleName();
                        details[1] = failure.toString();
                        final Throwable cause = failure.getCause();
                        final String stackTraceString = Log.getStackTraceString(failure);
                        details[2] = "Cause: " + cause + ", Stacktrace: " + stackTraceString;
                        reply.send(Lists.listOf(details));
                    } else {
                        reply.send(ListFactory.singletonOf(null));
                    }
                } catch (final Exception cause) {
                    final Throwable failure = Outcome.exceptionOrNull(new Failure(cause));
                    if (failure != null) {
                        reply.send(Lists.listOf(new String[] { failure.getClass().getSimpleName(), failure.toString(), StringHashHelper.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure)) }));
                    } else {
                        reply.send(ListFactory.singletonOf(null));
                    }
                }
                return unit;
            }
            case 2: {
                final Unit unit = Unit.INSTANCE;
                final Reply reply = ((ReplyCallback)this.argument).reply;
                ResultChecks.throwIfFailure(o);
                try {
                    final Session session = PlatformServiceHost.sessionFor(this.sessionId, this.host);
                    ((MediaPipeSession)session).session.addQueryChunk((String)this.payload);
                    final Throwable failure = Outcome.exceptionOrNull(unit);
                    if (failure != null) {
                        final String[] details = new String[3];
                        details[0] = failure.getClass().getSimpleName();
                        details[1] = failure.toString();
                        final Throwable cause = failure.getCause();
                        final String stackTraceString = Log.getStackTraceString(failure);
                        details[2] = "Cause: " + cause + ", Stacktrace: " + stackTraceString;
                        reply.send(Lists.listOf(details));
                    } else {
                        reply.send(ListFactory.singletonOf(null));
                    }
                } catch (final Exception cause) {
                    final Throwable failure = Outcome.exceptionOrNull(new Failure(cause));
                    if (failure != null) {
                        reply.send(Lists.listOf(new String[] { failure.getClass().getSimpleName(), failure.toString(), StringHashHelper.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure)) }));
                    } else {
                        reply.send(ListFactory.singletonOf(null));
                    }
                }
                return unit;
            }
            default: {
                // Variant 3 answers through this callback instead of a Reply, so no list is built
                // here.
                final ReplyCallback callback = (ReplyCallback)this.payload;
                ResultChecks.throwIfFailure(o);
                try {
                    final Session session = PlatformServiceHost.sessionFor(this.sessionId, this.host);
                    final long tokens = ((MediaPipeSession)session).session.sizeInTokens((String)this.argument);
                    // The count is boxed so that the Outcome carries a Long; text that measures 12
                    // tokens yields an Outcome wrapping 12L.
                    final Long boxedTokens = new Long(tokens);
                    callback.invoke(new Outcome(boxedTokens));
                } catch (final Exception cause) {
                    // A failure goes to the callback as a Failure inside an Outcome instead of
                    // being thrown, and invokeSuspend still returns Unit.
                    final Failure failure = new Failure(cause);
                    callback.invoke(new Outcome(failure));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
