/*
 * Wraps a TaskCompletionSource and completes it with an exception at most once.
 */
package tasks;

import execution.Executor2;

import taskcore.TaskCompletionSource;

import validation.NullChecks;

public final class TaskSource {

    public final TaskCompletionSource taskSource;

    public TaskSource() {
        taskSource = new TaskCompletionSource();
    }

    public final void setException(final Exception ex) {
        final TaskCompletionSource task = this.taskSource;
        task.getClass();
        NullChecks.checkNotNull(ex, "Exception must not be null");
        final Object lock = task.lock;
        // Only the first completion takes effect; later calls return without replacing the
        // exception or notifying anyone, and listeners are dispatched after the lock is released.
        synchronized (lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.exception = ex;
        }
        ((Executor2) task.listeners).dispatch(task);
    }
}
