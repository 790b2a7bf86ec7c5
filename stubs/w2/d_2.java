// Stand-in for ExoPlayer's ADTS extractor.
package w2;

public final class d_2 implements q1.m_2 {
    public final int flags;

    public d_2(int flags) {
        this.flags = flags;
    }
}
