/*
 * Checks assorted platform helpers reached through ThumbnailProvider and a few support classes,
 * each against Robolectric's application context. The areas covered are thumbnail loading for
 * images, videos and provider documents, finding native libraries in base and split APKs,
 * marshalling a Bundle, the deferred-component channel and a one-time SNTP time offset. Further
 * tests cover the photo picker's filter, a task that completes once, and the transport runtime's
 * singleton and encoders. Test files are written into the cache directory, and the Thumbnails
 * provider below serves one configured file and records each request in shared companion state.
 */
package thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.provider.MediaStore
import android.util.Size
import events.EventInternal
import execution.Executor2
import image.CompressionFormat
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.*
import model.*
import org.apache.commons.net.ntp.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaMetadataRetriever as Retriever
import org.robolectric.shadows.util.DataSource
import photopicker.*
import photopicker.PickerType.IMAGE
import tasks.*
import thumbnail.ThumbnailProvider.Companion as Thumbs
import thumbnail.ThumbnailProvider.Companion.closeQuietly
import transport.*
import java.io.*
import java.net.*
import java.nio.ByteBuffer
import java.util.zip.*
import kotlin.concurrent.thread
import nativelib.LibraryLoaderLogger

@RunWith(RobolectricTestRunner::class)
class PlatformHelpersTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The target size for every thumbnail request below.
     */
    private val size = Size(100, 100)

    private fun file(name: String, bytes: ByteArray) = File(context.cacheDir, name).apply { writeBytes(bytes) }

    private fun doc(file: File) = h0.a_2(context, Uri.fromFile(file))

    /**
     * Returns the PNG bytes of a blank RGB_565 bitmap of the given size, so the decoders get real
     * image data.
     */
    private fun png(width: Int, height: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Test
    fun thumbnailsByKind() {
        val provider = ThumbnailProvider()
        // An image is scaled down by the largest whole factor keeping it as large as asked: 3.
        val image = provider.loadThumbnail(doc(file("a.png", png(400, 300))), size, context)!!
        // 400/3 gives 133 and 300/3 gives 100, while a factor of 4 would leave the height at 75,
        // below the asked 100.
        assertEquals(133 to 100, image.width to image.height)

        // A video with no embedded picture: a frame scaled by the metadata's factor, 10.
        val video = Uri.fromFile(file("v.mp4", byteArrayOf(0)))
        val source = DataSource.toDataSource(context, video)
        Retriever.addMetadata(source, METADATA_KEY_VIDEO_WIDTH, "1920")
        Retriever.addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, "1080")
        // 1920/10 = 192 and 1080/10 = 108 keep both sides at least 100, while 11 would give 98, so
        // the frame registered at 192x108 is the one returned.
        Retriever.addScaledFrame(source, -1, 192, 108, Bitmap.createBitmap(192, 108, Bitmap.Config.RGB_565))
        assertEquals(108, provider.loadThumbnail(h0.a_2(context, video), size, context)!!.height)

        // A document on a provider: the provider is asked for a thumbnail at the asked size first. Robolectric's
        // ImageDecoder can't decode a descriptor, so the document's own decode of the same file answers.
        val thumb = file("t.png", png(50, 40))
        Robolectric.setupContentProvider(Thumbnails::class.java, "docs")
        Thumbnails.file = thumb
        assertEquals(50, provider.loadThumbnail(h0.a_2(context, Uri.parse("content://docs/document/1")), size, context)!!.width)
        assertEquals(listOf("image/*" to Point(100, 100), "*/*" to null), listOf(Thumbnails.asked.first(), Thumbnails.asked.last()))

        // A missing file, a file of another type: null.
        assertNull(provider.loadThumbnail(doc(File(context.cacheDir, "gone.png")), size, context))
        assertNull(provider.loadThumbnail(doc(file("a.txt", byteArrayOf(1))), size, context))

        // ISO-8859-1 maps each byte to one char, so the first four bytes can be compared as text.
        fun head(format: CompressionFormat?) = String(Thumbs.compressBitmap(image, 80, format).toByteArray(), 0, 4, Charsets.ISO_8859_1)
        // A null format gives JPEG, whose stream starts with FF D8, while PNG starts with its
        // signature.
        assertEquals("\u00FF\u00D8", head(null).take(2))
        assertEquals("\u0089PNG", head(CompressionFormat.PNG))

        // closeQuietly accepts null and swallows IOException, but lets other exceptions through.
        null.closeQuietly()
        Closeable { throw IOException() }.closeQuietly()
        assertThrows(IllegalStateException::class.java) { Closeable { throw IllegalStateException() }.closeQuietly() }
    }

    /**
     * Writes a zip of empty entries under the given names, enough for the library lookup to see
     * them.
     */
    private fun apk(name: String, vararg entries: String) = File(context.cacheDir, name).apply {
        ZipOutputStream(outputStream()).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.closeEntry() } }
    }.path

    @Test
    fun nativeLibrariesInApks() {
        val info = context.applicationInfo
        val base = apk("base.apk", "lib/x86_64/libfoo.so", "lib/arm64-v8a/libfoo.so")
        val missing = File(context.cacheDir, "missing.apk").path
        val split = apk("split.apk", "lib/x86_64/libbar.so")
        info.sourceDir = base
        info.splitSourceDirs = arrayOf(missing, split)
        // Paths are listed base first, then the splits in order, even when a split file doesn't
        // exist.
        assertArrayEquals(arrayOf(base, missing, split), Thumbs.getApkPaths(context))
        // Each ABI whose lib directory in the base APK holds the named library is reported; toSet
        // makes the check ignore order.
        assertEquals(setOf("x86_64", "arm64-v8a"), Thumbs.findLibraryAbis(context, "libfoo.so").toSet())

        // Five rounds over both ABIs in the base APK, none in the missing one, two in the split.
        ShadowLog.clear()
        val logger = LibraryLoaderLogger()
        // The ABIs are tried in the order given: mips matches nothing and x86_64 matches in the
        // split, and the result names both the zip and the entry.
        val found = Thumbs.findNativeLibrary(context, arrayOf("mips", "x86_64"), "libbar.so", logger)!!
        assertEquals(split to "lib/x86_64/libbar.so", found.zipFile.name to found.entry.name)
        // The log count under NativeLibrary pins down the search described above, and
        // ShadowLog.clear keeps earlier lines out of it.
        assertEquals(12, ShadowLog.getLogsForTag("NativeLibrary").size)
        // An ABI list with no match gives null.
        assertNull(Thumbs.findNativeLibrary(context, arrayOf("mips"), "libbar.so", logger))

        // With no split dirs, only the base path remains.
        info.splitSourceDirs = null
        assertArrayEquals(arrayOf(base), Thumbs.getApkPaths(context))
    }

    @Test
    fun marshallBundle() {
        val bytes = Thumbs.marshallBundle(a6.a0_2(media.Cue("hello")), 1234L)
        // unmarshall leaves the read position at the end, so setDataPosition(0) is needed before
        // the Bundle can be read back.
        val parcel = Parcel.obtain().apply { unmarshall(bytes, 0, bytes.size); setDataPosition(0) }
        val track = parcel.readBundle(javaClass.classLoader)!!
        // The long is stored under d and the cue list under c, with each cue as a Bundle holding
        // its text.
        assertEquals(1234L, track.getLong("d"))
        assertEquals("hello", track.getParcelableArrayList("c", Bundle::class.java)!![0].getCharSequence("text").toString())
    }

    @Test
    fun deferredComponentChannelAndPlaceholders() {
        val messenger = DartExecutor()
        var reply: ByteBuffer? = null
        // Dispatches an encoded installDeferredComponent call on the deferred-component channel
        // and keeps whatever reply the messenger passes back.
        fun call() = messenger.dispatch("flutter/deferredcomponent",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("installDeferredComponent", null))) { reply = it }
        // Built with 3, the provider leaves reply null. Built with 18 it answers, and
        // decodeEnvelope returning null means a success with no result.
        ThumbnailProvider(messenger, 3)
        call()
        assertNull(reply)
        val provider = ThumbnailProvider(messenger, 18)
        call()
        assertNull(StandardMethodCodec.INSTANCE.decodeEnvelope(reply!!))

        val format = p0.p_2()
        assertFalse(provider.supportsFormat(format))
        assertThrows(IllegalStateException::class.java) { provider.d(format) }
        assertEquals(-1L, provider.h(object : q1.n_2 {}))
        assertEquals(Long.MIN_VALUE + 1, (provider.g() as q1.q_2).durationUs)
        assertThrows(UnsupportedOperationException::class.java) { provider.E(0, 1) }
        val callback = object : p4.c0_2() {}
        val helper = provider.i(n3.a_2(context, "notes.db", callback, true, false)) as o3.h_2
        assertEquals(listOf(callback, true, false), listOf(helper.callback, helper.useNoBackupDirectory, helper.allowDataLossOnRecovery))
    }

    @Test
    fun timeOffsetAskedOnce() {
        n1.a_2.c = false
        // The server socket binds an ephemeral loopback port, which is passed on through
        // sntp.port.
        val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
        // A loopback SNTP server whose clock is a minute ahead.
        val server = thread {
            // 48 bytes is the size of an NTP packet without extensions.
            val packet = DatagramPacket(ByteArray(48), 48)
            socket.receive(packet)
            val ahead = TimeStamp.getNtpTime(System.currentTimeMillis() + 60_000)
            val answer = NtpV3Impl().apply {
                setMode(NtpV3Packet.MODE_SERVER); setVersion(3); setStratum(1)
                // The originate timestamp echoes the client's transmit time, which lets the client
                // match the reply to its request and time the round trip.
                setOriginateTimeStamp(NtpV3Impl().apply { setDatagramPacket(packet) }.transmitTimeStamp)
                // The receive and transmit times are both a minute ahead, so the computed offset
                // comes out near +60 s.
                setReceiveTimeStamp(ahead); setTransmitTime(ahead)
            }
            socket.send(answer.datagramPacket.apply { socketAddress = packet.socketAddress })
        }
        System.setProperty("sntp.host", InetAddress.getLoopbackAddress().hostAddress!!)
        System.setProperty("sntp.port", socket.localPort.toString())
        ThumbnailProvider().f()
        // Joining before close makes sure the server thread has finished with the socket.
        server.join()
        socket.close()
        assertTrue(n1.a_2.c)
        // A one-second tolerance absorbs the time between the server stamping its reply and the
        // client reading its own clock.
        assertEquals(60_000.0, n1.a_2.d.toDouble(), 1_000.0)
        // Known now: no server is asked.
        ThumbnailProvider().f()
    }

    @Test
    fun pickerFilter() {
        // Only the type, the mime list and the limit vary; the remaining arguments are the same in
        // every case.
        fun args(type: PickerType, limit: Int, vararg mimes: String) =
            PickActivityArgs(type, mimes.toList(), false, false, limit, LimitResult.TRUNCATE, "", 80, true, null)
        // The platform's picker maximum decides which limits count as over the cap.
        val max = MediaStore.getPickImagesMaxLimit()
        // Image and video mime types with a limit at the cap need no filter.
        assertNull(args(IMAGE, max, "image/png", "video/mp4").buildFilter())
        // A limit above the cap yields the cap itself as _max_limit, which takes precedence over
        // the non-media mime type.
        assertEquals("_max_limit" to "$max", args(IMAGE, max + 1, "text/plain").buildFilter())
        // Within the cap, a non-media mime type makes the filter list every requested mime type.
        assertEquals("_mimetype" to "[image/png, text/plain]", args(IMAGE, 1, "image/png", "text/plain").buildFilter())
        // For VIDEO, the same over-cap, non-media request gives no filter.
        assertNull(args(PickerType.VIDEO, max + 1, "text/plain").buildFilter())
    }

    @Test
    fun taskCompletesOnce() {
        val source = TaskSource()
        val task = source.taskSource
        val told = ArrayList<Exception?>()
        (task.listeners as Executor2).add(SerialCallback({ it.run() }) { t ->
            assertFalse(Thread.holdsLock(t.lock))
            // The callback runs through a direct executor, so it is called synchronously inside
            // setException, and the assertion above checks that the task's lock is already
            // released by then.
            told.add(t.exception)
        })
        val first = IOException("first")
        source.setException(first)
        // A second failure is ignored: listeners hear only the first, and the task keeps it.
        source.setException(IOException("second"))
        assertEquals(listOf(first), told)
        assertSame(first, task.exception)
        // setException rejects null with this message.
        assertEquals("Exception must not be null",
            assertThrows(NullPointerException::class.java) { TaskSource().setException(null) }.message)
    }

    @Test
    fun transportRuntime() {
        // Clears the singleton so that getInstance fails until initialize runs.
        TransportRuntime.instance = null
        assertEquals("Not initialized!", assertThrows(IllegalStateException::class.java) { TransportRuntime.getInstance() }.message)
        TransportRuntime.initialize(context)
        val runtime = TransportRuntime.getInstance()
        // A repeated initialize keeps the first instance.
        TransportRuntime.initialize(context)
        assertSame(runtime, TransportRuntime.getInstance())

        val job = runtime.buildJob(EventInternal("e", "k"))
        // The job's context carries the backend cct and extras built from the event's two strings,
        // and a null second string leaves its part empty.
        assertEquals("cct" to "1\$e\\k", job.context.backendName to String(job.context.extras, Charsets.UTF_8))
        assertEquals("1\$e\\", String(runtime.buildJob(EventInternal("e", null)).context.extras, Charsets.UTF_8))

        val encoders = ClassRegistry.registry.objectEncoders
        // Seven encoders are registered, among them singleton encoders for client reports and
        // report windows.
        assertEquals(7, encoders.size)
        assertSame(ClientReportEncoder.INSTANCE, encoders[ClientReport::class.java])
        assertSame(ReportWindowEncoder.INSTANCE, encoders[ReportWindow::class.java])
    }
}

/** A documents provider that serves one file for every document and records what it is asked for. */
class Thumbnails : android.content.ContentProvider() {
    /**
     * Both fields are shared across provider instances. The test sets file before the provider
     * opens anything, and asked keeps every request in order.
     */
    companion object { lateinit var file: File; val asked = ArrayList<Any?>() }
    override fun onCreate() = true
    /**
     * Only typed opens are served; queries, inserts, updates and deletes do nothing.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    /**
     * Every URI reports image/png.
     */
    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, values: android.content.ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    /**
     * Records the filter and EXTRA_SIZE before answering, so the test can check the size that was
     * asked for; the descriptor spans the whole file, read-only.
     */
    override fun openTypedAssetFile(uri: Uri, mimeTypeFilter: String, opts: Bundle?): android.content.res.AssetFileDescriptor {
        asked.add(mimeTypeFilter to opts?.get(android.content.ContentResolver.EXTRA_SIZE))
        return android.content.res.AssetFileDescriptor(android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length())
    }
}
