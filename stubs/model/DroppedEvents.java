// Stand-in for the data transport library's client-metrics DroppedEvents.
package model;

public final class DroppedEvents {
}
