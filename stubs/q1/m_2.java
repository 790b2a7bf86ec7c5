// Stand-in for ExoPlayer's Extractor.
package q1;

public interface m_2 {
}
