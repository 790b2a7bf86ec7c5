package sessions;

/** A session the model's plug-in keeps under an id. */
public interface Session {
}
