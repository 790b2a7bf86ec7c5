package transport;

/** The encoder registered for SourceReport in ClassRegistry. */
public final class SourceReportEncoder {

    public static final SourceReportEncoder INSTANCE = new SourceReportEncoder();
}
