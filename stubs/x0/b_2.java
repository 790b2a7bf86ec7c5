// Stand-in for ExoPlayer's AnalyticsListener.
package x0;

public interface b_2 {
}
