// Stand-in for ExoPlayer's Matroska extractor.
package w1;

public final class b_2 implements q1.m_2 {
}
