// Stand-in for ExoPlayer's MPEG-TS extractor.
package w2;

/**
 * Keeps only its constructor arguments and parses no stream, unlike ExoPlayer's MPEG-TS extractor.
 */
public final class f0_2 implements q1.m_2 {
    public final int mode;
    public final int flags;
    public final n2.j_2 subtitleParsers;
    public final s0.s_2 timestampAdjuster;
    public final f_2 payloadReaders;

    public f0_2(int mode, int flags, n2.j_2 subtitleParsers, s0.s_2 timestampAdjuster, f_2 payloadReaders) {
        this.mode = mode;
        this.flags = flags;
        this.subtitleParsers = subtitleParsers;
        this.timestampAdjuster = timestampAdjuster;
        this.payloadReaders = payloadReaders;
    }
}
