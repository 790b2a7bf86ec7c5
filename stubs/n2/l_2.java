// Stand-in for ExoPlayer's SubtitleParser.
package n2;

public interface l_2 {
}
