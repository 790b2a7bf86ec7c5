/*
 * Produces thumbnail bitmaps for files addressed by URI. Its companion also finds native libraries
 * inside the app's APKs, packs sample bundles into parcel bytes and compresses bitmaps.
 * loadThumbnail first asks the documents provider and then the content resolver for a ready-made
 * thumbnail. If both fail, it decodes images itself or hands videos and PDFs to loadVideoThumbnail
 * and loadPdfThumbnail, and every decoding path shrinks by a whole-number factor that keeps the
 * result at least as large as the requested size. The APK searches both start from getApkPaths,
 * and most interface overrides do nothing, return fixed values or throw.
 */
package thumbnail

import a1.v
import a6.c0_2
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Point
import android.graphics.pdf.PdfRenderer
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcel
import android.provider.DocumentsContract
import android.util.Size
import fileutils.canReadFile
import fileutils.isImage
import fileutils.isVideo
import photopicker.DeferredComponentHandler
import image.CompressionFormat
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.NoSuchElementException
import java.util.zip.ZipFile
import o1.w_2
import q1.d0_2
import q1.n_2
import q1.o_2
import q1.q_2
import q1.y_2
import java.util.regex.Pattern
import nativelib.FoundLibrary
import nativelib.LibraryLoaderLogger

class ThumbnailProvider() : ReleasableReader, l2.g_2,
    io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler, m1.j_2, n2.j_2, w_2, n3.b_2, o_2,
    MethodChannel.MethodCallHandler {

    /**
     * Only kind 18 registers anything: it sets a DeferredComponentHandler on the
     * "flutter/deferredcomponent" method channel, so any other kind leaves the instance with no
     * channel registration.
     */
    constructor(messenger: io.flutter.plugin.common.BinaryMessenger, kind: Int) : this() {
        when (kind) {
            18 -> {
                val handler = DeferredComponentHandler(this)
                MethodChannel(messenger, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE, null)
                    .setMethodCallHandler(handler)
                v.Y()
                HashMap<Any, Any>()
            }
        }
    }

    /**
     * Each attempt is wrapped in runCatching, so a throw makes it yield null and control falls
     * through to the next attempt. The result is null when the file can't be read or is not an
     * image, a video or a PDF.
     */
    fun loadThumbnail(file: h0.a_2, size: Size, context: Context): Bitmap? {
        runCatching {
            // File-scheme URIs skip the documents provider call. A non-null bitmap leaves the
            // whole function through the non-local return inside let.
            if (file.j().scheme != ContentResolver.SCHEME_FILE) {
                DocumentsContract.getDocumentThumbnail(
                    context.contentResolver, file.j(), Point(size.width, size.height), null)
            } else {
                null
            }
        }.getOrNull()?.let { return it }

        val thumbnail =
            runCatching { context.contentResolver.loadThumbnail(file.j(), size, null) }.getOrNull()

        if (thumbnail != null) {
            return thumbnail
        }

        // Readability is checked only after both provider calls have produced nothing, because the
        // local decoders below open the URI themselves.
        if (!file.canReadFile(context)) return null

        when {
            file.isImage(context) -> {
                val uri = file.j()
                val bitmap =
                    runCatching {
                        val src = ImageDecoder.createSource(context.contentResolver, uri)
                        ImageDecoder.decodeBitmap(src) { decoder, info, _ ->
                            var targetSize = info.size
                            // The factor uses integer division. For example, a 4000x3000 source
                            // and a 512x512 request give min(7, 5) = 5, so the decode target is
                            // 800x600. A source smaller than the request in either dimension gives
                            // 0 or 1 and is decoded at full size.
                            val scaleFactor =
                                minOf(targetSize.width / size.width, targetSize.height / size.height)
                            if (scaleFactor > 1) {
                                targetSize =
                                    Size(targetSize.width / scaleFactor, targetSize.height / scaleFactor)
                            }
                            decoder.setTargetSize(targetSize.width, targetSize.height)
                        }
                    }.getOrNull()

                // BitmapFactory is used only when ImageDecoder threw or returned nothing. A null
                // stream from openInputStream or an undecodable stream gives null.
                return bitmap
                    ?: runCatching {
                        context.contentResolver.openInputStream(uri)?.use { input ->
                            BitmapFactory.decodeStream(input)?.scaleBitmap(size)
                        }
                    }
                        .getOrNull()
            }
            file.isVideo(context) -> return loadVideoThumbnail(file, size, context)
            file.i() == "application/pdf" -> return loadPdfThumbnail(file, size, context)
            else -> return null
        }
    }

    /**
     * Together with supportsFormat returning false and d always throwing, these overrides expose
     * no usable format.
     */
    override fun b(format: p0.p_2): Int {
        return 1
    }

    override fun d(format: p0.p_2): n2.l_2 {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun l(timeUs: Long) {}

    override fun release() {}

    override fun maybeThrowError() {
        throw UnsupportedOperationException()
    }

    override fun h(input: n_2): Long {
        return -1
    }

    override fun E(id: Int, type: Int): d0_2 {
        throw UnsupportedOperationException()
    }

    /**
     * The configuration's e and f fields are cast to Context and p4.c0_2. A different type throws
     * ClassCastException to the caller, because this method does not catch it.
     */
    override fun i(configuration: n3.a_2): n3.c_2 {
        val context = configuration.e as Context
        val name = configuration.c
        val callback = configuration.f as p4.c0_2
        return o3.h_2(context, name, callback, configuration.b, configuration.d)
    }

    override fun supportsFormat(format: p0.p_2): Boolean {
        return false
    }

    override fun C(map: y_2) {
        throw UnsupportedOperationException()
    }

    @Throws(IOException::class)
    override fun f() {
        synchronized(n1.a_2.a) {
            val lock = n1.a_2.b
            synchronized(lock) {
                if (n1.a_2.c) {
                    return
                }
            }
            val offset = n1.a_2.a()
            synchronized(lock) {
                n1.a_2.d = offset
                n1.a_2.c = true
            }
        }
    }

    override fun c() {}

    override fun onMessage(message: ByteBuffer, reply: io.flutter.plugin.common.BinaryMessenger.BinaryReply) {}

    /**
     * Every method call on the channel is answered with a successful null result, whatever its
     * method name or arguments.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.success(null)
    }

    override fun n() {}

    /**
     * Behaves as an empty sequence: next() returns false and both accessors throw
     * NoSuchElementException.
     */
    override fun a(): Long {
        throw NoSuchElementException()
    }

    override fun e(): Long {
        throw NoSuchElementException()
    }

    override fun g(): y_2 {
        return q_2(Long.MIN_VALUE + 1)
    }

    override fun next(): Boolean {
        return false
    }

    companion object {
        /**
         * Attempts to detect the ABIs used by the APK.
         *
         * This only detects the ABIs that have at least one library within a `lib/$ABI/` folder that
         * matches `libNameEnding`.
         */
        @JvmStatic
        fun findLibraryAbis(context: Context, libNameEnding: String): Array<String> {
            // libNameEnding is inserted into the regex unquoted, so any regex metacharacters in it
            // keep their meaning. For example, "lib/arm64-v8a/libfoo.so" with ending "libfoo.so"
            // captures "arm64-v8a". The class excludes the separator, so entries nested deeper
            // than one folder don't match, and matches() requires the whole entry name.
            val pattern =
                Pattern.compile("lib${File.separatorChar}([^\\${File.separatorChar}]*)${File.separatorChar}${libNameEnding}")
            // The set removes ABIs found in more than one APK, and the order of the returned array
            // is not defined.
            val abis: MutableSet<String> = HashSet()
            for (apkPath in getApkPaths(context)) {
                val apk =
                    try {
                        ZipFile(File(apkPath), ZipFile.OPEN_READ)
                    } catch (ignored: IOException) {
                        // An APK that can't be opened is skipped rather than ending the search.
                        continue
                    }
                val entries = apk.entries()
                while (entries.hasMoreElements()) {
                    val matcher = pattern.matcher(entries.nextElement().name)
                    if (matcher.matches()) {
                        abis.add(matcher.group(1))
                    }
                }
                apk.close()
            }
            return abis.toTypedArray<String>()
        }

        /** Finds the first APK containing the library for one of the given ABIs. */
        @JvmStatic
        fun findNativeLibrary(
            context: Context,
            abis: Array<String>,
            libName: String,
            logger: LibraryLoaderLogger
        ): FoundLibrary? {
            // APKs are searched in getApkPaths order and ABIs in the caller's order, so the
            // earliest APK holding the library for the earliest listed ABI wins. Opening each APK
            // is tried up to 5 times.
            for (apkPath in getApkPaths(context)) {
                var zipFile: ZipFile? = null
                val tries = 5
                var i = 0
                while (i < tries) {
                    i++
                    try {
                        zipFile = ZipFile(File(apkPath), ZipFile.OPEN_READ)
                        break
                    } catch (ignored: IOException) {
                    }
                }
                if (zipFile != null) {
                    var j = 0
                    while (j < tries) {
                        j++
                        for (abi in abis) {
                            val libPath = "lib${File.separatorChar}${abi}${File.separatorChar}$libName"
                            logger.log("Looking for %s in APK %s...", libPath, apkPath)
                            val zipEntry = zipFile.getEntry(libPath)
                            if (zipEntry != null) {
                                val library = FoundLibrary(12, false)
                                // The open ZipFile passes to the returned FoundLibrary and is not
                                // closed here, so the caller owns it.
                                library.zipFile = zipFile
                                library.entry = zipEntry
                                return library
                            }
                        }
                    }
                    // The archive is closed only when none of the ABIs matched in this APK.
                    try {
                        zipFile.close()
                    } catch (ignored: IOException) {
                    }
                }
            }
            // Null means no APK could be opened or none held the library under any given ABI.
            return null
        }

        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            val appInfo = context.applicationInfo
            val splitSourceDirs = appInfo.splitSourceDirs
            // The base APK always comes first, followed by the splits in their listed order. For
            // example, two splits give a three-element array.
            return if (splitSourceDirs.isNullOrEmpty()) {
                arrayOf<String>(appInfo.sourceDir)
            } else {
                // The unchecked cast holds because every slot is filled: the first by sourceDir
                // and the rest by the copy.
                @Suppress("UNCHECKED_CAST")
                arrayOfNulls<String>(1 + splitSourceDirs.size).apply {
                    this[0] = appInfo.sourceDir
                    System.arraycopy(splitSourceDirs, 0, this, 1, splitSourceDirs.size)
                } as Array<String>
            }
        }

        @JvmStatic
        fun marshallBundle(data: c0_2, duration: Long): ByteArray {
            val mapToBundle = j7.b_2(19)
            val samplesBundle = ArrayList<Bundle>(data.size)
            for (o in data) {
                val o1 = mapToBundle.apply(o) as Bundle
                samplesBundle.add(o1)
            }
            val track = Bundle()
            track.putParcelableArrayList("c", samplesBundle)
            track.putLong("d", duration)
            val parcel = Parcel.obtain()
            parcel.writeBundle(track)
            val toMarshall = parcel.marshall()
            // The Parcel is recycled only after marshall() has returned its bytes, so the returned
            // array stays valid.
            parcel.recycle()
            return toMarshall
        }

        @JvmStatic
        fun Closeable?.closeQuietly() {
            try {
                this?.close()
            } catch (ignored: IOException) {
            }
        }

        /** Scales a bitmap down by the largest whole factor that keeps it at least as large as `size`. */
        @JvmStatic
        fun Bitmap.scaleBitmap(size: Size): Bitmap {
            // For example, a 1000x800 bitmap with a 300x300 request gives min(3, 2) = 2 and a
            // 500x400 result. A bitmap smaller than the request keeps its size and is still copied
            // by createScaledBitmap, without filtering.
            var currentSize = Size(width, height)
            val scaleFactor =
                minOf(currentSize.width / size.width, currentSize.height / size.height)
            if (scaleFactor > 1) {
                currentSize = Size(currentSize.width / scaleFactor, currentSize.height / scaleFactor)
            }
            return Bitmap.createScaledBitmap(
                this,
                currentSize.width,
                currentSize.height,
                false)
        }

        @JvmStatic
        fun compressBitmap(
            bitmap: Bitmap,
            quality: Int,
            format: CompressionFormat?
        ): ByteArrayOutputStream {
            val outputStream = ByteArrayOutputStream()

            // A null format or any unlisted format falls back to JPEG with the given quality. PNG
            // always passes 100, and WEBP_LOSSLESS passes 100 minus quality, so 30 becomes 70.
            val (chosenFormat, quality) =
                when (format) {
                    CompressionFormat.WEBP_LOSSLESS -> Pair(Bitmap.CompressFormat.WEBP_LOSSLESS, 100 - quality)
                    CompressionFormat.PNG -> Pair(Bitmap.CompressFormat.PNG, 100)
                    else -> Pair(Bitmap.CompressFormat.JPEG, quality)
                }
            bitmap.compress(chosenFormat, quality, outputStream)
            return outputStream
        }

        /**
         * Generates a thumbnail for a video file. Uses the embedded picture if present, falling back
         * on a frame taken from the video data itself.
         */
        @JvmStatic
        fun loadVideoThumbnail(uri: h0.a_2, size: Size, context: Context): Bitmap? {
            // The retriever is created outside runCatching so that it can be closed after either
            // outcome.
            val mmr = MediaMetadataRetriever()
            return runCatching {
                mmr.setDataSource(context, uri.j())
                val fromEmbedded = mmr.embeddedPicture?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.scaleBitmap(size) }
                if (fromEmbedded != null) {
                    fromEmbedded
                } else {
                    // Missing width or height metadata falls back to the requested dimension,
                    // which gives a factor of 1 and no shrink. Non-numeric metadata makes toInt
                    // throw, and the result becomes null.
                    var currentSize =
                        Size(
                            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
                                ?: size.width,
                            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
                                ?: size.height)
                    val scaleFactor =
                        minOf(currentSize.width / size.width, currentSize.height / size.height)
                    if (scaleFactor > 1) {
                        currentSize =
                            Size(currentSize.width / scaleFactor, currentSize.height / scaleFactor)
                    }
                    // The frame is taken at time -1 with OPTION_PREVIOUS_SYNC, scaled straight to
                    // the reduced size computed above.
                    mmr.getScaledFrameAtTime(
                        -1L,
                        MediaMetadataRetriever.OPTION_PREVIOUS_SYNC,
                        currentSize.width,
                        currentSize.height)
                }
            }
                // The retriever is closed whether decoding succeeds or throws.
                .also { mmr.close() }
                .getOrNull()
        }

        /** Generates a thumbnail for a PDF file from the URI data source (only loads the first page). */
        @JvmStatic
        fun loadPdfThumbnail(document: h0.a_2, size: Size, context: Context): Bitmap? {
            // runCatching is inline, so the return null for a missing descriptor leaves the whole
            // function, not just the lambda.
            return runCatching {
                val fileDescriptor =
                    context.contentResolver.openFileDescriptor(document.j(), "r") ?: return null
                try {
                    PdfRenderer(fileDescriptor).use { pdfRenderer ->
                        // Only the first page is rendered. A PDF with no pages throws here and the
                        // result is null. The page, then the renderer, are closed even if rendering throws.
                        pdfRenderer.openPage(0).use { page ->
                            val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                            // The page renders onto a new ARGB bitmap, so filling it white first
                            // keeps areas the page leaves unpainted from staying transparent.
                            Canvas(bitmap).drawColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            bitmap.scaleBitmap(size)
                        }
                    }
                } finally {
                    // The descriptor is closed in finally after the renderer, whether rendering
                    // succeeded or threw.
                    fileDescriptor.close()
                }
            }
                .getOrNull()
        }
    }
}
