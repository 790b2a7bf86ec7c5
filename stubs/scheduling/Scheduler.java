// Stand-in for the data transport library's upload scheduler.
package scheduling;

public final class Scheduler {
}
