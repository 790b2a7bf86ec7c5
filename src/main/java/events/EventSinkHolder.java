package events;

import listener.ChannelListener;

/** Holds the listener of a stream once one is set. */
public class EventSinkHolder {
    public ChannelListener channelListener;
}
