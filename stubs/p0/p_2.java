// Stand-in for ExoPlayer's Format.
package p0;

public final class p_2 {
}
