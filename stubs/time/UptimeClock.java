// Stand-in for the data transport library's Clock.
package time;

public interface UptimeClock {
    long getTime();
}
