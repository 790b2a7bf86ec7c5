package transport;

/** The encoder registered for ClientReport in ClassRegistry. */
public final class ClientReportEncoder {

    public static final ClientReportEncoder INSTANCE = new ClientReportEncoder();
}
