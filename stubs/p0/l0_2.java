// Stand-in for ExoPlayer's Player.Listener.
package p0;

public interface l0_2 {
    void onPlayerError(w0.k_2 error);

    void onRenderedFirstFrame();
}
