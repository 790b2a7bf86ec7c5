package documents

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import docs.DocumentMaps

/** A directory's children as Dart reads them. */
object DirectoryListing {
    @JvmStatic
    fun list(directory: DocumentFile, context: Context): List<Map<String, Any?>> = directory.listFiles().map { DocumentMaps.toResult(it, context) }
}
