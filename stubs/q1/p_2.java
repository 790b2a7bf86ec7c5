// Stand-in for ExoPlayer's ExtractorsFactory: b makes the extractors to try.
package q1;

public interface p_2 {
    m_2[] b();
}
