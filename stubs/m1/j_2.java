// Stand-in for ExoPlayer's MediaChunkIterator: a and e the chunk's start and end, next moves on.
package m1;

public interface j_2 {
    long a();

    long e();

    boolean next();
}
