// Stand-in for ExoPlayer's Clock.
package s0;

public final class a_2 {
}
