// Stand-in for the native library loader's merged holder; kind 12 holds an APK's open zip and a native library's entry in it.
package nativelib;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FoundLibrary {
    public final int kind;
    public ZipFile zipFile;
    public ZipEntry entry;

    public FoundLibrary(int kind, boolean unused) {
        this.kind = kind;
    }
}
