// Stand-in for ExoPlayer's TrackOutput.
package q1;

public interface d0_2 {
}
