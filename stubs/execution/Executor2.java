// Stand-in for Play services' queue of a task's completion listeners: dispatch tells each on its executor, once.
package execution;

import java.util.ArrayDeque;
import java.util.Queue;

import taskcore.TaskCompletionSource;
import tasks.SerialCallback;

public final class Executor2 {
    private final Queue<SerialCallback> queue = new ArrayDeque<>();

    public void add(SerialCallback callback) {
        synchronized (queue) {
            queue.add(callback);
        }
    }

    public void dispatch(TaskCompletionSource task) {
        while (true) {
            SerialCallback next;
            synchronized (queue) {
                next = queue.poll();
            }
            if (next == null) {
                return;
            }
            next.executor.execute(() -> next.callback.onComplete(task));
        }
    }
}
