/*
 * Drives MainActivity under Robolectric the way Dart and the device would, and prints what happens
 * when it is given a stream. call and message encode with Flutter's standard codecs, dispatch on
 * the engine's DartExecutor and count one outstanding reply, which answered settles. idle pumps
 * the main looper until that count reaches zero or stops changing. Messages the app sends to Dart
 * are caught by swapping the executor's messenger, rendered by describe and kept in toDart. idle
 * also starts and stops the services the app asked for and prints each new notification once,
 * while play turns a script line into a call, a message or a device step.
 */
package com.telnero.engram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.webkit.WebView;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The host's part under Robolectric: boots MainActivity, plays Dart on the engine's messenger and
 * the device where a call needs it, and prints each reply, each message the app sends to Dart and
 * each notification it posts. The work is done by the app's own classes.
 */
public final class Host {
    /**
     * Plain strings so they print as words; PENDING is returned when no reply arrived before idle
     * gave up.
     */
    public static final Object NOT_IMPLEMENTED = "notImplemented";
    public static final Object PENDING = "pending";
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor dart;
    /** One line for each message the app sends to Dart: the channel, then the call or message. */
    public final List<String> toDart = new ArrayList<>();
    /**
     * The most recent reply, set by answered; call and message reset it to PENDING before
     * dispatching.
     */
    public Object lastReply;
    private final PrintStream out;
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Compared by identity, so each posted Notification object is printed once, even when another
     * one looks the same.
     */
    private final Set<Notification> shown = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Calls dispatched minus replies received; idle stops waiting when this reaches zero.
     */
    int outstanding;

    public Host() {
        this(null);
    }

    public Host(PrintStream out) {
        this.out = out;
        // PrintSpooler's statics outlive a host, so each new host makes printing available again
        // and clears its adapter.
        PrintSpooler.available = true;
        PrintSpooler.adapter = null;
        // Each listed MIME type gets a decoder and an encoder with 8192-byte buffers that copy
        // input to output, so audio passes through unchanged.
        for (String mime : new String[] {"audio/opus", "audio/raw", "audio/mpeg", MediaFormat.MIMETYPE_AUDIO_AAC}) {
            ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(8192, 8192, (in, o) -> o.put(in));
            ShadowMediaCodec.addDecoder(mime, passThrough);
            ShadowMediaCodec.addEncoder(mime, passThrough);
        }
        // setup takes the activity through create, start and resume, which brings up its Flutter
        // engine.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().dartExecutor;
        // Replacing the messenger catches every message the app sends to Dart, and a waiting
        // sender gets a null reply, as when Dart has no handler. Handlers that Dart would register
        // are ignored.
        dart.dart = new BinaryMessenger() {
            @Override
            public void send(String channel, ByteBuffer message, BinaryReply reply) {
                String line = channel + " " + describe(message);
                toDart.add(line);
                print("to dart: " + line);
                if (reply != null) {
                    reply.reply(null);
                }
            }

            @Override
            public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            }
        };
    }

    /** Dart calls a method; gives the reply, a FlutterException for an error, or PENDING. */
    public Object call(String channel, String method, Object arguments) {
        // Set before dispatch, because a handler that replies at once overwrites it during
        // dispatch.
        lastReply = PENDING;
        outstanding++;
        dart.dispatch(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), reply -> {
            Object value;
            try {
                // A null reply means no handler took the call; an error envelope decodes by
                // throwing a FlutterException, which then becomes the value.
                value = reply == null ? NOT_IMPLEMENTED : StandardMethodCodec.INSTANCE.decodeEnvelope(reply);
            } catch (FlutterException e) {
                value = e;
            }
            answered(channel + " " + method, value);
        });
        // Waits for the reply and lets posted work run.
        idle();
        return lastReply;
    }

    /** Dart sends a message on a message channel; gives the decoded reply, or PENDING. */
    public Object message(String channel, Object message) {
        lastReply = PENDING;
        outstanding++;
        dart.dispatch(channel, StandardMessageCodec.INSTANCE.encodeMessage(message),
                reply -> answered(channel, StandardMessageCodec.INSTANCE.decodeMessage(reply)));
        idle();
        return lastReply;
    }

    private void answered(String what, Object value) {
        // Matches the increment made in call or message.
        outstanding--;
        lastReply = value;
        print("reply " + what + ": " + show(value));
    }

    /**
     * Runs the main looper until the app is quiet: no reply outstanding, or nothing new for half a
     * second while worker threads may still post. Then does the host's part for services and
     * notifications.
     */
    public void idle() {
        // The loop is capped at 20 seconds.
        long end = System.currentTimeMillis() + 20_000;
        long quietSince = System.currentTimeMillis();
        int seen = outstanding;
        while (System.currentTimeMillis() < end) {
            // Runs everything posted to the main looper, including replies that worker threads
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            // Stops when all replies are in, or when the count has not changed for 500 ms; a call
            // whose handler never answers therefore returns PENDING after about half a second.
            if (outstanding == 0 || System.currentTimeMillis() - quietSince > 500) {
                break;
            }
            // Any reply counts as progress and restarts the quiet period: with three calls
            // outstanding, one answer grants another 500 ms.
            if (outstanding != seen) {
                seen = outstanding;
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Printed once the loop ends, after the services have run.
        showNotifications();
    }

    /** Starts each service the app asked for and stops each one it stopped, as the system would. */
    private void runServices() {
        // A service is built and created on its first start; every start, first or later, then
        // delivers onStartCommand with flags 0 and start id 1.
        for (Intent intent; (intent = application.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(serviceClass(name), intent).create();
                services.put(name, service);
                print("service started: " + intent.getComponent().getShortClassName());
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        // Each stopService intent the app sent destroys the matching service.
        for (Intent intent; (intent = application.getNextStoppedService()) != null; ) {
            stopService(intent.getComponent().getClassName());
        }
        // Iterates a copy of the keys because stopService removes entries during the loop;
        // services that called stopSelf are destroyed as well.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stopService(name);
            }
        }
    }

    private void stopService(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
            // The name is cut at its last dot with the dot kept, so "a.b.Player" prints as
            // ".Player".
            print("service stopped: " + name.substring(name.lastIndexOf('.')));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            // A missing class is turned into an unchecked failure.
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Service service(Class<? extends Service> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        // Null when that service is not running.
        return service == null ? null : service.get();
    }

    public List<Notification> notifications() {
        // All notifications currently posted, in the shadow manager's order.
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private void showNotifications() {
        for (Notification notification : notifications()) {
            // add returns false for a notification already printed.
            if (shown.add(notification)) {
                // The line holds the title, then " | text" when there is text, then each action's
                // title in brackets.
                StringBuilder line = new StringBuilder("notification: ")
                        .append(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
                CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
                if (text != null) {
                    line.append(" | ").append(text);
                }
                if (notification.actions != null) {
                    line.append(" |");
                    for (Notification.Action action : notification.actions) {
                        line.append(" [").append(action.title).append(']');
                    }
                }
                print(line.toString());
            }
        }
    }

    /** Plays one line of a script: `CHANNEL METHOD JSON`, `message CHANNEL JSON` or `device ...`. */
    public void play(String line) throws Exception {
        // Splits into at most three words, so the JSON in the third part keeps its spaces. A blank
        // line trims and splits to one empty word and is skipped, as is a line starting with #.
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        print("> " + line.trim());
        if (words[0].equals("device")) {
            // Device arguments are the third part split on whitespace; with no third part they are
            // an empty array.
            device(words[1], words.length > 2 ? words[2].split("\\s+") : new String[0]);
        } else if (words[0].equals("message")) {
            // No JSON means a null argument.
            message(words[1], json(words.length > 2 ? words[2] : "null"));
        } else {
            call(words[0], words[1], json(words.length > 2 ? words[2] : "null"));
        }
    }

    /** The device's part of a call. */
    public void device(String what, String... args) throws Exception {
        Context context = activity;
        switch (what) {
            case "pick": {
                // Answers the next pending request for an activity result: "cancel" gives
                // RESULT_CANCELED with no data, and any other argument gives RESULT_OK with that
                // path as a file uri.
                ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
                Intent data = args[0].equals("cancel") ? null : new Intent().setData(Uri.fromFile(new File(args[0])));
                shadowOf(activity).receiveResult(request.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
                break;
            }
            case "tap": {
                // The tapped notification is the last one in the list.
                Notification notification = notifications().get(notifications().size() - 1);
                if (args[0].equals("notification")) {
                    // Sends the content intent, then delivers the activity it started to the
                    // running activity as a new intent.
                    notification.contentIntent.send();
                    controller.newIntent(application.getNextStartedActivity());
                } else {
                    // Otherwise sends every action whose title equals the argument; when none
                    // matches, nothing is sent.
                    for (Notification.Action action : notification.actions) {
                        if (action.title.toString().equals(args[0])) {
                            action.actionIntent.send();
                        }
                    }
                }
                break;
            }
            case "remove-task":
                // Each running service gets onTaskRemoved with an intent for MainActivity.
                for (ServiceController<? extends Service> service : new ArrayList<>(services.values())) {
                    service.get().onTaskRemoved(new Intent(context, MainActivity.class));
                }
                break;
            case "clipboard":
                // The argument becomes the clip's MIME type, and the item text is "clip".
                context.getSystemService(ClipboardManager.class).setPrimaryClip(
                        new ClipData("clip", new String[] {args[0]}, new ClipData.Item("clip")));
                break;
            case "battery":
                // Sets the capacity to the first number, then sends a sticky
                // ACTION_BATTERY_CHANGED with the second number as EXTRA_TEMPERATURE, so receivers
                // registered later still get it.
                shadowOf(context.getSystemService(BatteryManager.class))
                        .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, Integer.parseInt(args[0]));
                context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                        .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.parseInt(args[1])));
                break;
            case "page-load": {
                WebView view = printView();
                // Tells the print web view's client that its last loaded page has finished.
                shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
                break;
            }
            case "page-ready":
                // Answers the last evaluateJavascript call with the argument as its result.
                shadowOf(printView()).getLastEvaluatedJavascriptCallback().onReceiveValue(args[0]);
                break;
            case "print":
                // "unavailable" sets PrintSpooler.available to false; any other argument calls
                // PrintSpooler.finish instead.
                if (args[0].equals("unavailable")) {
                    PrintSpooler.available = false;
                } else {
                    PrintSpooler.finish();
                }
                break;
            case "track":
                // Takes the MIME type, sample rate and channel count; they apply to files that
                // DeviceExtractor opens afterwards.
                DeviceExtractor.format = MediaFormat.createAudioFormat(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                break;
            case "wait":
                // Advances the main looper's clock by the given milliseconds and runs whatever
                // falls due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(args[0])));
                break;
            default:
                throw new IllegalArgumentException("Unknown device part: " + what);
        }
        // Every device step ends by letting the app settle.
        idle();
    }

    private WebView printView() {
        return activity.printJob.getValue().getWebView();
    }

    private void print(String line) {
        if (out != null) {
            out.println(line);
        }
    }

    /** JSON to Dart's values: numbers that fit become Integers; {"$file": PATH} becomes the file's bytes. */
    static Object json(String text) throws Exception {
        // Parses the first JSON value in the text, which fromJson then converts.
        return fromJson(new JSONTokener(text).nextValue());
    }

    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            // Only an object whose single key is "$file" is replaced by the file's bytes; an
            // object with other keys stays a map.
            if (object.length() == 1 && object.has("$file")) {
                return Files.readAllBytes(new File(object.getString("$file")).toPath());
            }
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        // A Long that fits in an int becomes an Integer: 5 does, while 3000000000 stays a Long.
        // Doubles, strings and booleans pass through unchanged.
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        // JSON null becomes Java null.
        return value == JSONObject.NULL ? null : value;
    }

    /** The message as Dart would read it: a method call, an event envelope, or a plain message. */
    private static String describe(ByteBuffer message) {
        if (message == null) {
            return "null";
        }
        try {
            // get(0) reads without moving the buffer, and each decoder gets a duplicate with its
            // own position, so a failed attempt leaves the next one a clean start.
            if (message.get(0) == 7) {
                MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(message.duplicate());
                return call.method + " " + show(call.arguments);
            }
            if (message.get(0) <= 1) {
                return "event " + show(StandardMethodCodec.INSTANCE.decodeEnvelope(message.duplicate()));
            }
        } catch (FlutterException e) {
            // An error envelope decodes by throwing, so it is shown as an error event.
            return "event " + show(e);
        } catch (RuntimeException ignored) {
            // Not a call or an envelope: a plain message.
        }
        return show(StandardMessageCodec.INSTANCE.decodeMessage(message.duplicate()));
    }

    static String show(Object value) {
        if (value instanceof byte[]) {
            // Byte arrays show only their length, for example "<5 bytes>".
            return "<" + ((byte[]) value).length + " bytes>";
        }
        if (value instanceof FlutterException) {
            // Shown as "error CODE: message".
            FlutterException e = (FlutterException) value;
            return "error " + e.code + ": " + e.getMessage();
        }
        if (value instanceof List) {
            List<String> items = new ArrayList<>();
            // Items are shown recursively.
            for (Object item : (List<?>) value) {
                items.add(show(item));
            }
            return items.toString();
        }
        if (value instanceof Map) {
            // Keys are sorted as strings, so the output does not depend on map order, for example
            // {id=5, level=...}.
            Map<Object, String> items = new java.util.TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                items.put(String.valueOf(entry.getKey()), show(entry.getValue()));
            }
            return items.toString();
        }
        // A stack trace in an error list shows its first line only.
        return String.valueOf(value).split("\n", 2)[0];
    }
}
