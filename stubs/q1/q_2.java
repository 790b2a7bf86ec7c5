// Stand-in for ExoPlayer's SeekMap.Unseekable: a seek map of a stream with the given duration.
package q1;

public final class q_2 implements y_2 {
    public final long durationUs;

    public q_2(long durationUs) {
        this.durationUs = durationUs;
    }
}
