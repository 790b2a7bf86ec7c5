package messaging;

/** Sends the answer to Dart's message. */
public interface Reply {
    void send(Object reply);
}
