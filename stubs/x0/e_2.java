// Stand-in for ExoPlayer's DefaultAnalyticsCollector: built on a clock.
package x0;

public final class e_2 {
    public final s0.a_2 clock;

    public e_2(s0.a_2 clock) {
        this.clock = clock;
    }
}
