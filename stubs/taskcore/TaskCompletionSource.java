// Stand-in for Play services' task: its completion state under lock and its listeners.
package taskcore;

import execution.Executor2;

public final class TaskCompletionSource {
    public final Object lock = new Object();
    public boolean complete;
    public Exception exception;
    public final Object listeners = new Executor2();
}
