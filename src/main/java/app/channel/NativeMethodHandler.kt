/*
 * Routes method calls from several Flutter channels to one handler per channel, chosen by the
 * integer kind fixed at construction. The handlers start and stop foreground services through
 * Intents, toggle the window's keep-screen-on flag, inspect the clipboard, load a page into an
 * off-screen WebView for printing, open the system document picker, and gather battery, memory and
 * device details into a map. Printing and picking do not reply here. They park the Result on
 * shared activity state (printJob.value and pendingFileResult) for code outside this class to
 * answer later, and each refuses a second call with "busy" while the first is still pending.
 */
package app.channel

import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.web.PrintWebViewClient
import com.telnero.engram.MainActivity
import com.telnero.engram.ProcessingService
import com.telnero.engram.RecordingService
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Receives the native method calls from the Dart code.
 *
 * One class serves several MethodChannels; [kind] selects which channel this instance handles.
 */
internal class NativeMethodHandler(private val activity: MainActivity, private val kind: Int) :
    MethodChannel.MethodCallHandler {

    /**
     * Any kind that matches none of the five constants, including ones never defined, falls
     * through to the print handler.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            KIND_MEMORY -> onMemoryCall(call, result)
            KIND_PROCESSING -> onProcessingCall(call, result)
            KIND_RECORDING -> onRecordingCall(call, result)
            KIND_SAF -> onSafCall(call, result)
            KIND_CLIPBOARD -> onClipboardCall(call, result)
            else -> onPrintCall(call, result)
        }
    }

    /**
     * The activity itself serves as the Context, so services, system services and the sticky
     * battery broadcast are all reached through it.
     */
    private val context: Context get() = activity

    // -- Recording -------------------------------------------------------------

    private fun onRecordingCall(call: MethodCall, result: MethodChannel.Result) {
        // One Intent naming the service is built before the method check, so "stop" can reuse it;
        // stopService matches on the component, not on the extras.
        val service = Intent(context, RecordingService::class.java)
        when (call.method) {
            "start" -> {
                // "start" and "update" send the same Intent; a second startForegroundService call
                // is delivered to the running service instead of creating another. A missing
                // "paused" becomes false. "elapsedMs" accepts any Number, because Dart may send an
                // Int or a Long, and a missing one becomes 0.
                service.putExtra(
                    "paused",
                    call.argument<Boolean>("paused") ?: false,
                )
                service.putExtra(
                    "elapsedMs",
                    call.argument<Number>("elapsedMs")?.toLong() ?: 0L,
                )
                context.startForegroundService(service)
                result.success(null)
            }
            "update" -> {
                service.putExtra(
                    "paused",
                    call.argument<Boolean>("paused") ?: false,
                )
                service.putExtra(
                    "elapsedMs",
                    call.argument<Number>("elapsedMs")?.toLong() ?: 0L,
                )
                context.startForegroundService(service)
                result.success(null)
            }
            "stop" -> {
                context.stopService(service)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    // -- Processing ------------------------------------------------------------

    /** Starts and stops the processing foreground service and toggles keep-screen-on. */
    private fun onProcessingCall(call: MethodCall, result: MethodChannel.Result) {
        val service = Intent(context, ProcessingService::class.java)
        when (call.method) {
            "start" -> {
                // Missing "title" or "body" values are put as null extras rather than rejected.
                service.putExtra("title", call.argument<String>("title"))
                service.putExtra("body", call.argument<String>("body"))
                context.startForegroundService(service)
                result.success(null)
            }
            "stop" -> {
                context.stopService(service)
                result.success(null)
            }
            "keepScreenOn" -> {
                // Only an explicit true adds the flag; false, null or a missing "on" argument all
                // clear it.
                if (call.argument<Boolean>("on") == true) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    // -- Clipboard -------------------------------------------------------------

    /** Reports whether the system clipboard holds image data, without reading it. */
    private fun onClipboardCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "hasImage" -> {
                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The description is null when the clipboard is empty, which yields false; only
                // the MIME types are checked, never the clip's content.
                val description = clipboard.primaryClipDescription
                val hasImage =
                    description != null &&
                        description.hasMimeType("image/*") // any image/* subtype
                result.success(hasImage)
            }
            else -> result.notImplemented()
        }
    }

    // -- Print -----------------------------------------------------------------

    private fun onPrintCall(call: MethodCall, result: MethodChannel.Result) {
        // The path is read before the method name is checked, but it is only used by "printHtml".
        val path = call.argument<String>("path")
        when (call.method) {
            "printHtml" -> {
                if (path == null) {
                    result.error("load_failed", "No page to print", null)
                    return
                }
                val pj = activity.printJob.value
                val job = call.argument<String>("jobName") ?: "Engram note"
                // This check must come before pendingResult is assigned; otherwise a second call
                // would overwrite the first caller's Result and that caller would never get a
                // reply.
                if (pj.pendingResult != null) {
                    result.error("busy", "A print is already open", null)
                    return
                }
                pj.pendingResult = result
                pj.jobName = job
                // Resetting these flags matters because PrintResultCallback returns early while
                // isPrinting is true, so values left over from an earlier job could suppress this
                // one.
                pj.isLoaded = false
                pj.isPrinting = false
                // Load the page into an off-screen WebView; printing starts once it reports ready.
                val view = WebView(pj.context)
                // PrintResultCallback ignores answers from any view other than pj.webView, so
                // storing the new view makes late callbacks from earlier views harmless.
                pj.webView = view
                val settings = view.settings
                settings.javaScriptEnabled = true
                settings.allowFileAccess = true
                settings.blockNetworkLoads = true
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                view.webViewClient = PrintWebViewClient(pj, 1)
                // The 15000 ms timeout task is scheduled before loading starts;
                // PrintResultCallback removes it once the page reports ready and printing begins.
                pj.handler.postDelayed(pj.timeoutTask, 15000L)
                view.loadUrl(Uri.fromFile(File(path)).toString())
            }
            else -> result.notImplemented()
        }
    }

    // -- SAF (file picking) ----------------------------------------------------

    /**
     * Receives MethodChannel calls for the file-picker channel.
     *
     * Handles one method: `pick` — opens the system document picker (ACTION_OPEN_DOCUMENT) filtered
     * to the caller-supplied MIME types. The scratch directory is wiped at the start of each pick.
     */
    private fun onSafCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "pick" -> {
                // When no mimeTypes argument is given, every type is allowed.
                val mimeTypes = call.argument<List<String>>("mimeTypes") ?: listOf("*/*")
                // A non-null pendingFileResult means a pick is still waiting for its activity
                // result, so a second pick is refused instead of replacing it.
                if (activity.pendingFileResult != null) {
                    result.error("busy", "A pick is already in progress", null)
                    return
                }
                // Pick into a dedicated scratch dir and only delete that.
                try {
                    // Only the engram_pick subdirectory is removed, so other cache files are left
                    // alone.
                    File(context.cacheDir, "engram_pick").deleteRecursively()
                } catch (e: Exception) {
                    // Best-effort cleanup; a leftover temp file is harmless.
                }
                // The Result is stored before the picker is launched, so it is already in place
                // when the activity result comes back.
                activity.pendingFileResult = result
                try {
                    val intent =
                        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            when {
                                mimeTypes.size == 1 -> type = mimeTypes.first()
                                else -> {
                                    type = "*/*"
                                    putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
                                }
                            }
                        }
                    // When no app can handle ACTION_OPEN_DOCUMENT, this call throws. The catch
                    // then clears pendingFileResult so later picks are not refused as busy.
                    activity.startActivityForResult(intent, 20039)
                } catch (e: Exception) {
                    activity.pendingFileResult = null
                    result.error("no_picker", e.message, null)
                }
            }
            else -> result.notImplemented()
        }
    }

    // -- Memory (resource usage) -----------------------------------------------

    private fun onMemoryCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "read" -> {
                // Battery level and temperature are read together; a failure leaves the rest
                // unset. An out-of-range capacity is reported as no level rather than a nonsense
                // value.
                var batteryLevel: Int? = null
                val batteryTempC: Double? =
                    try {
                        val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                        batteryLevel =
                            bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).takeIf {
                                // A capacity outside 0..100, such as a negative value from an
                                // unsupported property, becomes null.
                                it in 0..100
                            }
                        // Battery temperature from the sticky ACTION_BATTERY_CHANGED broadcast,
                        // reported in tenths °C. 0 / unavailable → null.
                        val intent =
                            context.registerReceiver(
                                null,
                                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                            )
                        // Registering a null receiver only returns the sticky broadcast. A missing
                        // intent or extra becomes -1, and any value of 0 or less is reported as
                        // null, so sub-zero temperatures are dropped too. For example, 312 becomes
                        // 31.2 °C.
                        val tenths =
                            intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
                        if (tenths > 0) tenths / 10.0 else null
                    } catch (e: Exception) {
                        null
                    }

                // Composed device identity: manufacturer and model.
                val deviceModel = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"

                // Software identity: release name and API level.
                val androidVersion = "Android ${android.os.Build.VERSION.RELEASE} (API ${android.os.Build.VERSION.SDK_INT})"

                // Total physical RAM.
                val physicalMemoryBytes: Long? =
                    try {
                        val am =
                            context.getSystemService(Context.ACTIVITY_SERVICE)
                                as ActivityManager
                        val mi = ActivityManager.MemoryInfo()
                        am.getMemoryInfo(mi)
                        // totalMem is in bytes, and it is read only after getMemoryInfo has filled
                        // mi.
                        mi.totalMem
                    } catch (e: Exception) {
                        null
                    }

                // Proportional set size of this process; Debug.getPss() reports KiB.
                val physFootprintBytes: Long? =
                    try {
                        val pss = Debug.getPss()
                        // For example, a PSS of 150000 KiB is reported as 153,600,000 bytes; zero
                        // is treated as unavailable.
                        if (pss > 0) pss * 1024L else null
                    } catch (e: Exception) {
                        null
                    }

                // Every key is always present, but any of the four try-derived values may be null.
                result.success(
                    mapOf(
                        "batteryLevel" to batteryLevel,
                        "batteryTemperatureC" to batteryTempC,
                        "deviceModel" to deviceModel,
                        "androidVersion" to androidVersion,
                        "physicalMemoryBytes" to physicalMemoryBytes,
                        "physFootprintBytes" to physFootprintBytes,
                    )
                )
            }
            else -> result.notImplemented()
        }
    }

    /**
     * The print channel has no constant of its own; it is reached through the else branch in
     * onMethodCall.
     */
    companion object {
        private const val KIND_MEMORY = 0
        private const val KIND_PROCESSING = 1
        private const val KIND_RECORDING = 2
        private const val KIND_SAF = 3
        private const val KIND_CLIPBOARD = 4
    }
}
