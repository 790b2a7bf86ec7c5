package handler;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sends one level to Dart as an "amplitude" call carrying the request's id; run on the main thread. */
public final class AmplitudeDispatch implements Runnable {
    private final MethodChannel channel;
    private final Integer id;
    private final double level;

    public AmplitudeDispatch(MethodChannel channel, Integer id, double level) {
        this.channel = channel;
        this.id = id;
        this.level = level;
    }

    @Override
    public void run() {
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("id", id);
        args.put("level", level);
        channel.invokeMethod("amplitude", args, null);
    }
}
