package listener;

/** A stream's listener. */
public interface ChannelListener {}
