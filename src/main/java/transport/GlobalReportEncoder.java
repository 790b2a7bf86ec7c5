package transport;

/** The encoder registered for GlobalReport in ClassRegistry. */
public final class GlobalReportEncoder {

    public static final GlobalReportEncoder INSTANCE = new GlobalReportEncoder();
}
