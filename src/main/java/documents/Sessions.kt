package documents

import androidx.documentfile.provider.DocumentFile
import events.EventAction
import events.EventHandler
import io.flutter.plugin.common.MethodChannel
import plugin.PluginContext

/** A call on one document, answered to Dart through [result]. */
class ImportSession(@JvmField val plugin: PluginContext, @JvmField val doc: DocumentFile, private val result: MethodChannel.Result) {
    fun success(value: Any?) = result.success(value)

    fun error(message: String?) = result.error("ERROR", message, null)
}

/** A file's stream of events to Dart. */
class StreamSession(action: EventAction) : EventHandler(action)

/** A directory's stream of events to Dart. */
class ChannelSession(action: EventAction) : EventHandler(action)

/** The documents whose permissions the app keeps. */
class PersistedDocuments(@JvmField val plugin: PluginContext)

/** The picker of a directory tree. */
class DirectoryPicker(@JvmField val plugin: PluginContext)
