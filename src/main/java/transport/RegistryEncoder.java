package transport;

/** The encoder registered for ClassRegistry in ClassRegistry. */
public final class RegistryEncoder {

    public static final RegistryEncoder INSTANCE = new RegistryEncoder();
}
