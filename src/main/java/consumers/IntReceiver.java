package consumers;

/** Takes an int handed on by a callback. */
public interface IntReceiver {
    Object receive(int value);
}
