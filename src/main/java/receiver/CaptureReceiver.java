package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.Locale;

/**
 * Forwards a tap on the recording notification's buttons to Dart as an "action" call; the kind is
 * not stored.
 */
public final class CaptureReceiver extends BroadcastReceiver {
    private final MethodChannel channel;

    public CaptureReceiver(MethodChannel channel, int kind) {
        this.channel = channel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter takes only RECORDING_PAUSE, RECORDING_RESUME and RECORDING_STOP; the word after
        // the last underscore is the action Dart gets.
        String action = intent.getAction();
        String name = action.substring(action.lastIndexOf('_') + 1).toLowerCase(Locale.ROOT);
        channel.invokeMethod("action", Collections.singletonMap("action", name), null);
    }
}
