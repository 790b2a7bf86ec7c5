package files

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/** The document a persisted tree permission is for, or null when it is gone. */
object DocumentLookup {
    @JvmStatic
    fun find(context: Context, uri: Uri): DocumentFile? = DocumentFile.fromTreeUri(context, uri)?.takeIf { it.exists() }
}
