package fileutils

import android.content.Context
import h0.a_2

/** Whether the document's content can be opened for reading. */
fun a_2.canReadFile(context: Context): Boolean =
    runCatching { context.contentResolver.openInputStream(j())?.use { true } }.getOrNull() ?: false

fun a_2.isImage(context: Context): Boolean = i()?.startsWith("image/") == true

fun a_2.isVideo(context: Context): Boolean = i()?.startsWith("video/") == true
