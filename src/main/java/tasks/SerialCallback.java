/*
 * Pairs an executor with a completion listener and a dedicated lock object; the code here only
 * stores them.
 */
package tasks;

import java.util.concurrent.Executor;

import listeners.CompletionListener;

public final class SerialCallback {

    public final Object lock = new Object();
    public final Executor executor;
    public final CompletionListener callback;

    public SerialCallback(final Executor executor, final CompletionListener callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
