// Stand-in for Flutter's FlutterEngine: here it holds the messenger of the Dart executor and the plug-ins.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    public final Context context;
    public final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins = new PluginRegistry(this);

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
