package transport;

/** The encoder registered for DroppedEvents in ClassRegistry. */
public final class DroppedEventsEncoder {

    public static final DroppedEventsEncoder INSTANCE = new DroppedEventsEncoder();
}
