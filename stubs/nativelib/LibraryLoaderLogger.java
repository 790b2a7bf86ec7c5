// Stand-in for the native library loader's logger: log writes a look-up's step to the log.
package nativelib;

import android.util.Log;

public final class LibraryLoaderLogger {
    public void log(String format, Object... args) {
        Log.d("NativeLibrary", String.format(format, args));
    }
}
