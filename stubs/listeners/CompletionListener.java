// Stand-in for Play services' OnCompleteListener: told when a task completes.
package listeners;

public interface CompletionListener {
    void onComplete(taskcore.TaskCompletionSource task);
}
