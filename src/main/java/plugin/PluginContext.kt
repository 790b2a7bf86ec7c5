/*
 * Holds the documents plug-in's application context and, through uriPermissions, releases
 * persisted URI permissions via the content resolver.
 */
package plugin

import android.content.Context
import android.content.Intent
import android.content.UriPermission

/** The documents plug-in's context and the URI permissions it keeps. */
class PluginContext(@JvmField val context: Context) {
    @JvmField
    val uriPermissions = UriPermissions(this)

    class UriPermissions(@JvmField val plugin: PluginContext) {
        /** Releases a kept permission. */
        fun release(permission: UriPermission) {
            // Rebuilds the flags from the permission itself, e.g. a read-only one gives just
            // FLAG_GRANT_READ_URI_PERMISSION.
            val flags = (if (permission.isReadPermission) Intent.FLAG_GRANT_READ_URI_PERMISSION else 0) or
                (if (permission.isWritePermission) Intent.FLAG_GRANT_WRITE_URI_PERMISSION else 0)
            plugin.context.contentResolver.releasePersistableUriPermission(permission.uri, flags)
        }
    }
}
