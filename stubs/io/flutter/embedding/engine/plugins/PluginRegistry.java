// Stand-in for Flutter's PluginRegistry of an engine: adding a plug-in attaches it to the engine.
package io.flutter.embedding.engine.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class PluginRegistry {
    private final FlutterEngine engine;

    public PluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                engine.context.getApplicationContext(), engine.dartExecutor.binaryMessenger));
    }
}
