// Stand-in for the shrinker's merged class d1_2: made with an executor (q) it is the data transport's work
// initializer; C logs a native library look-up.
package androidx.fragment.app;

import android.util.Log;

import java.util.concurrent.Executor;

public final class d1_2 {
    public final Object q;

    public d1_2(Executor executor) {
        q = executor;
    }

    public void C(String format, Object... args) {
        Log.d("NativeLibrary", String.format(format, args));
    }
}
