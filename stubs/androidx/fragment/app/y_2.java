// Stand-in for ExoPlayer's ExoTimeoutException: a timed-out operation and its timeout code.
package androidx.fragment.app;

public final class y_2 extends RuntimeException {
    public final int timeoutOperation;

    public y_2(String message, int timeoutOperation) {
        super(message);
        this.timeoutOperation = timeoutOperation;
    }
}
