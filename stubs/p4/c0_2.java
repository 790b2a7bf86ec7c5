// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Callback.
package p4;

public abstract class c0_2 {
}
