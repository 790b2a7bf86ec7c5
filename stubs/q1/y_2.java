// Stand-in for ExoPlayer's SeekMap.
package q1;

public interface y_2 {
}
