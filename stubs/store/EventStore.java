// Stand-in for the data transport library's event store.
package store;

public final class EventStore {
}
