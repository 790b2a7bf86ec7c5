// Stand-in for ExoPlayer's ExoPlaybackException: its type, error code and cause.
package w0;

public final class k_2 extends Exception {
    public final int type;
    public final int errorCode;

    public k_2(int type, int errorCode, Throwable cause) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
