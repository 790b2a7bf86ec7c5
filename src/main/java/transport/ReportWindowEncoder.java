package transport;

/** The encoder registered for ReportWindow in ClassRegistry. */
public final class ReportWindowEncoder {

    public static final ReportWindowEncoder INSTANCE = new ReportWindowEncoder();
}
