// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Configuration: b no-backup directory, c name, d data loss allowed, e context, f callback.
package n3;

public final class a_2 {
    public final boolean b;
    public final String c;
    public final boolean d;
    public final Object e;
    public final Object f;

    public a_2(Object context, String name, Object callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        e = context;
        c = name;
        f = callback;
        b = useNoBackupDirectory;
        d = allowDataLossOnRecovery;
    }
}
