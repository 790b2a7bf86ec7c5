// Stand-in for ExoPlayer's TimestampAdjuster: the first sample timestamp it starts from.
package s0;

public final class s_2 {
    public final long firstSampleTimestampUs;

    public s_2(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }
}
