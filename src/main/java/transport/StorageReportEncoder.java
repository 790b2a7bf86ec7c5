package transport;

/** The encoder registered for StorageReport in ClassRegistry. */
public final class StorageReportEncoder {

    public static final StorageReportEncoder INSTANCE = new StorageReportEncoder();
}
