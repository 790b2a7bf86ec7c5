// Stand-in for androidx.sqlite's FrameworkSQLiteOpenHelper: keeps what the database is opened with.
package o3;

import android.content.Context;

public final class h_2 implements n3.c_2 {
    public final Context context;
    public final String name;
    public final p4.c0_2 callback;
    public final boolean useNoBackupDirectory;
    public final boolean allowDataLossOnRecovery;

    /**
     * Only keeps the arguments; androidx's helper also opens the database from them.
     */
    public h_2(Context context, String name, p4.c0_2 callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }
}
