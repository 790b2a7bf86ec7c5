// Stand-in for ExoPlayer's ExtractorInput.
package q1;

public interface n_2 {
}
