/*
 * Handler bound to a caller-given Looper, with an optional Callback; the int constructor neither
 * stores kind nor keeps the main looper it looks up.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    public MainHandler(Looper looper) {
        super(looper);
    }

    public MainHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public MainHandler(Looper looper, int kind) {
        super(looper);
        Looper.getMainLooper();
    }
}
