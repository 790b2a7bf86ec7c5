// Stand-in for ExoPlayer's FLAC extractor.
package v1;

public final class c_2 implements q1.m_2 {
}
