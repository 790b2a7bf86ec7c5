// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Factory.
package n3;

public interface b_2 {
    c_2 i(a_2 configuration);
}
