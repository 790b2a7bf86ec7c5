// Stand-in for ExoPlayer's Loader.Loadable: c cancels the load, f loads.
package l2;

import java.io.IOException;

public interface g_2 {
    void c();

    void f() throws IOException;
}
