// Stand-in for ExoPlayer's SubtitleParser.Factory: j the one that supports no format.
package n2;

public interface j_2 {
    thumbnail.k_2 j = new thumbnail.k_2();
}
