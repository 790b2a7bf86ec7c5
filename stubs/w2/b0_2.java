// Stand-in for ExoPlayer's MPEG-PS extractor.
package w2;

public final class b0_2 implements q1.m_2 {
}
