package photopicker

import io.flutter.plugin.common.MethodChannel

/** The deferred-component channel's handler: hands each call to the given handler. */
class DeferredComponentHandler(handler: MethodChannel.MethodCallHandler) : MethodChannel.MethodCallHandler by handler
