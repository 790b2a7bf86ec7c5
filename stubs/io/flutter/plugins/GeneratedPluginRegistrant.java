// Stand-in for the plug-in registrant that Flutter's tool generates for the app.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new gemma.PlatformServiceHost());
    }
}
