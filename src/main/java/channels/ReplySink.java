package channels;

/** The reply a channel handler passes on: the same thing as messaging.Reply. */
public interface ReplySink extends messaging.Reply {
}
