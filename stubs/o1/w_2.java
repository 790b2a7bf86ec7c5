// Stand-in for ExoPlayer's OggSeeker: h reads toward a seek (-1 when done), g the seek map, l starts a seek.
package o1;

public interface w_2 {
    long h(q1.n_2 input);

    q1.y_2 g();

    void l(long timeUs);
}
