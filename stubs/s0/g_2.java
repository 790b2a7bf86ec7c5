// Stand-in for ExoPlayer's ListenerSet.Event: invoke delivers the event to one listener.
package s0;

public interface g_2 {
    void invoke(Object listener);
}
