/*
 * Turns an Outcome into the reply list sent through a ReplySink. An error becomes three strings:
 * the class's simple name, its toString, and its cause plus stack trace. Success becomes a
 * one-element list. kind only changes what success sends: kinds 0 to 4 send [null], while any
 * other kind sends the Outcome's value as a Long. PigeonCoroutine reads completer from a handler
 * directly without invoking it.
 */
package gemma;

import android.util.Log;

import channels.ReplySink;

import collections.Lists;

import core.Failure;
import core.Outcome;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import lists.ListFactory;

import text.StringHashHelper;

public final class ResponseHandler implements Function1 {

    /**
     * Any value other than 0 to 4, negative ones included, takes the default branch.
     */
    public final int kind;
    /**
     * Receives exactly one send for each invoke call.
     */
    public final ReplySink completer;

    public ResponseHandler(final ReplySink completer, final int kind) {
        this.kind = kind;
        this.completer = completer;
    }

    // Replies with the error details on failure, otherwise with the wrapped result.
    @Override
    public final Object invoke(Object o) {
        final int kind = this.kind;
        // An argument that is not an Outcome fails here with ClassCastException before anything is
        // sent.
        final Outcome outcome = (Outcome)o;
        switch (kind) {
            case 0: {
                final Throwable failure = Outcome.exceptionOrNull(outcome.value);
                final ReplySink completer = this.completer;
                if (failure != null) {
                    completer.send(Lists.listOf(new String[] { failure.getClass().getSimpleName(), failure.toString(), StringHashHelper.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure)) }));
                } else {
                    // Kinds 0 to 4 drop the success value and reply with a list holding only null.
                    completer.send(ListFactory.singletonOf(null));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final Throwable failure = Outcome.exceptionOrNull(outcome.value);
                final ReplySink completer = this.completer;
                if (failure != null) {
                    completer.send(Lists.listOf(new String[] { failure.getClass().getSimpleName(), failure.toString(), StringHashHelper.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure)) }));
                } else {
                    completer.send(ListFactory.singletonOf(null));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final Throwable failure = Outcome.exceptionOrNull(outcome.value);
                final ReplySink completer = this.completer;
                if (failure != null) {
                    completer.send(Lists.listOf(new String[] { failure.getClass().getSimpleName(), failure.toString(), StringHashHelper.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure)) }));
                } else {
                    completer.send(ListFactory.singletonOf(null));
                }
                return Unit.INSTANCE;
            }
            case 3: {
                final Throwable failure = Outcome.exceptionOrNull(outcome.value);
                final ReplySink completer = this.completer;
                if (failure != null) {
                    completer.send(Lists.listOf(new String[] { failure.getClass().getSimpleName(), failure.toString(), StringHashHelper.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure)) }));
                } else {
                    completer.send(ListFactory.singletonOf(null));
                }
                return Unit.INSTANCE;
            }
            case 4: {
                final Throwable failure = Outcome.exceptionOrNull(outcome.value);
                final ReplySink completer = this.completer;
                if (failure != null) {
                    completer.send(Lists.listOf(new String[] { failure.getClass().getSimpleName(), failure.toString(), StringHashHelper.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure)) }));
                } else {
                    completer.send(ListFactory.singletonOf(null));
                }
                return Unit.INSTANCE;
            }
            default: {
                final Throwable failure = Outcome.exceptionOrNull(outcome.value);
                final ReplySink completer = this.completer;
                if (failure != null) {
                    completer.send(Lists.listOf(new String[] { failure.getClass().getSimpleName(), failure.toString(), StringHashHelper.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure)) }));
                } else {
                    // The instanceof test keeps a Failure value out of the Long cast and sends
                    // [null] for it. An Outcome holding 42L sends [42], and a value of any other
                    // non-null type would throw ClassCastException.
                    final Object value = outcome.value;
                    completer.send(ListFactory.singletonOf((Long)((value instanceof Failure) ? null : value)));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
