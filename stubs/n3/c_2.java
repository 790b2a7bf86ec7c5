// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.
package n3;

public interface c_2 {
}
