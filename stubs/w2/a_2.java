// Stand-in for ExoPlayer's AC-3 extractor.
package w2;

public final class a_2 implements q1.m_2 {
}
