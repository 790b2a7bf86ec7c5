// Stand-in for ExoPlayer's AC-4 extractor.
package w2;

public final class c_2 implements q1.m_2 {
}
