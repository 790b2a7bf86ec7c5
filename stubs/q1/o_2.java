// Stand-in for ExoPlayer's ExtractorOutput: E a track's output, n the end of tracks, C the seek map.
package q1;

public interface o_2 {
    d0_2 E(int id, int type);

    void n();

    void C(y_2 seekMap);
}
