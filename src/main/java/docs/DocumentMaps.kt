/*
 * Turns one DocumentFile into the map Dart reads: its uri as a string, name, MIME type, directory
 * flag and length.
 */
package docs

import android.content.Context
import androidx.documentfile.provider.DocumentFile

/** A document as Dart reads it. */
object DocumentMaps {
    @JvmStatic
    fun toResult(file: DocumentFile, context: Context): Map<String, Any?> = mapOf(
        "uri" to file.uri.toString(),
        "name" to file.name,
        "type" to file.type,
        "isDirectory" to file.isDirectory,
        "size" to file.length(),
    )
}
