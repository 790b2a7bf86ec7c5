// Stand-in for ExoPlayer's DefaultAllocator.
package m1;

public final class d_2 {
}
