/*
 * Exercises the app's document, preference, stream and copy-callback tasks under Robolectric
 * against Storage, a documents provider that serves the files under a temporary directory by their
 * paths. Each test builds a task from its target, its arguments and a kind number, then runs it
 * through run, which blocks until the suspend block returns. Recorder stands in for Dart and
 * appends every success, error and end of stream to one list, so the tests check both what was
 * sent and in which order. The provider's base directory is a static that the constructor sets
 * before it creates the provider, so every Storage instance reads the same tree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.document

import android.Manifest.permission.MANAGE_DOCUMENTS
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.DocumentsProvider
import androidx.datastore.core.Data as StoreData
import androidx.datastore.core.Final as StoreFinal
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.documentfile.provider.DocumentFile
import app.callbacks.ErrorTask
import app.callbacks.EventStreamHandler
import app.callbacks.StreamEventTask
import app.callbacks.SuccessTask
import documents.ChannelSession
import documents.DirectoryPicker
import documents.ImportSession
import documents.PersistedDocuments
import documents.StreamSession
import events.EventAction
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.IOException
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import plugin.PluginContext

/** The device's storage: documents under [base], a document's id its path there. */
class Storage : DocumentsProvider() {
    override fun onCreate() = true

    /**
     * No roots are listed: the tests reach documents through a tree uri built directly from the
     * authority and the id "tree".
     */
    override fun queryRoots(projection: Array<String>?): Cursor = MatrixCursor(arrayOf(DocumentsContract.Root.COLUMN_ROOT_ID))

    /**
     * Gives one row for the id, or an empty cursor once its file is gone, because rows skips
     * missing files; persistedPermissionGivesItsDocumentOrIsReleased relies on this after it
     * deletes the tree.
     */
    override fun queryDocument(id: String, projection: Array<String>?): Cursor = rows(projection, listOf(id))

    /**
     * Children are the entries under base/parent, sorted so that listings are stable: "tree" gives
     * "tree/a.txt" and then "tree/sub". list() is null for a missing directory or a plain file,
     * and orEmpty turns that into no rows.
     */
    override fun queryChildDocuments(parent: String, projection: Array<String>?, sortOrder: String?): Cursor =
        rows(projection, File(base, parent).list().orEmpty().sorted().map { "$parent/$it" })

    // Robolectric's file descriptors need java.io opened to it: documents are read through the
    // streams the test registers for them instead.
    override fun openDocument(id: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor = throw UnsupportedOperationException()

    /**
     * Ids are paths, so a prefix test that includes the trailing slash decides descent:
     * "tree/sub/x" is under "tree", while "trees/a" is not. A descendant at any depth counts.
     */
    override fun isChildDocument(parent: String, id: String) = id.startsWith("$parent/")

    /**
     * RowBuilder.add by column name drops any column the projection did not ask for, so one row
     * layout serves every projection. Directories get the directory MIME type, which is how
     * DocumentFile tells them apart; every other file is plain text.
     */
    private fun rows(projection: Array<String>?, ids: List<String>) = MatrixCursor(projection).apply {
        for (id in ids) {
            val file = File(base, id).takeIf { it.exists() } ?: continue
            newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, file.name).add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_MIME_TYPE, if (file.isDirectory) Document.MIME_TYPE_DIR else "text/plain")
        }
    }

    companion object {
        /**
         * Static because the system, not the test, constructs the provider, and it must be set
         * before Robolectric creates it.
         */
        lateinit var base: File
    }
}

/** Dart's side of a call or a stream. */
class Recorder : MethodChannel.Result, EventChannel.EventSink {
    /**
     * Every value and error from the calls and the sink, in the order they arrived.
     */
    val seen = mutableListOf<Any?>()

    override fun success(result: Any?) {
        seen += result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        // Kept as "code: message", the form the tests match, such as "ERROR: disk full".
        seen += "$errorCode: $errorMessage"
    }

    /**
     * Records nothing, so it never shifts the positions the tests read.
     */
    override fun notImplemented() {}

    override fun endOfStream() {
        seen += "end"
    }
}

@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val plugin = PluginContext(context)
    /**
     * A tree uri for document id "tree" under the "storage" authority, the one the constructor
     * registers Storage with.
     */
    private val tree = DocumentsContract.buildTreeDocumentUri("storage", "tree")

    init {
        // JUnit builds a fresh instance for each test, so each test gets its own temporary tree;
        // one of the tests deletes it.
        Storage.base = Files.createTempDirectory("storage").toFile()
        // Layout: tree/sub is an empty directory and tree/a.txt holds the two bytes "hi".
        File(Storage.base, "tree/sub").mkdirs()
        File(Storage.base, "tree/a.txt").writeText("hi")
        // Exported, grantable and guarded by MANAGE_DOCUMENTS, as a DocumentsProvider must be, so
        // that persisted uri grants can be taken on its trees.
        val info = ProviderInfo().apply {
            authority = "storage"
            exported = true
            grantUriPermissions = true
            readPermission = MANAGE_DOCUMENTS
            writePermission = MANAGE_DOCUMENTS
        }
        Robolectric.buildContentProvider(Storage::class.java).create(info)
    }

    // Launches a task as its plug-in does, and waits for it.
    private fun run(task: Any): Any? = runBlocking { (task as suspend CoroutineScope.() -> Any?)(this) }

    /**
     * Listing results are lists of maps; only their "name" entries are compared.
     */
    private fun names(value: Any?) = (value as List<Map<String, Any?>>).map { it["name"] }

    @Test
    fun pickedTreeIsListedReadAndSearched() {
        // Kind 9 on a DirectoryPicker with the tree uri gives the tree's description and persists
        // exactly one grant on that uri; single() fails on none or on several.
        val picked = run(DocumentRequestTask(DirectoryPicker(plugin), tree, null, 9)) as Map<*, *>
        assertEquals(listOf("tree", true), listOf(picked["name"], picked["isDirectory"]))
        assertEquals(tree, context.contentResolver.persistedUriPermissions.single().uri)
        val directory = DocumentFile.fromTreeUri(context, tree)
        // Kind 10 lists the directory's children in the provider's sorted order.
        assertEquals(listOf("a.txt", "sub"), names(run(DocumentRequestTask(directory, context, null, 10))))

        val dart = Recorder()
        // Kind 3 looks a name up in the directory: the existing a.txt yields its description as
        // seen[0], and the missing b.txt yields null as seen[1].
        run(DocumentRequestTask(ImportSession(plugin, directory, dart), "a.txt", null, 3))
        run(DocumentRequestTask(ImportSession(plugin, directory, dart), "b.txt", null, 3))
        // Index 0 is a.txt because the provider sorts children.
        val file = directory.listFiles()[0]
        // openDocument throws, so reads go through this supplier, which opens the real file each
        // time it is called.
        shadowOf(context.contentResolver).registerInputStreamSupplier(file.uri) { File(Storage.base, "tree/a.txt").inputStream() }
        run(DocumentFileTask(ImportSession(plugin, file, dart), null, 1))
        // With the file gone the supplier throws FileNotFoundException, so the second kind 1 read
        // sends an error instead of bytes.
        File(Storage.base, "tree/a.txt").delete()
        run(DocumentFileTask(ImportSession(plugin, file, dart), null, 1))
        // Expected order: a.txt's description, null for b.txt, the two bytes of the first read,
        // then the error of the second read.
        assertEquals("a.txt", (dart.seen[0] as Map<*, *>)["name"])
        assertNull(dart.seen[1])
        assertEquals("hi", String(dart.seen[2] as ByteArray))
        assertEquals(true, (dart.seen[3] as String).startsWith("ERROR: "))
    }

    @Test
    fun persistedPermissionGivesItsDocumentOrIsReleased() {
        // Picking first leaves the persisted grant that the rest of the test uses.
        run(DocumentRequestTask(DirectoryPicker(plugin), tree, null, 9))
        val permission = context.contentResolver.persistedUriPermissions.single()
        // Kind 6 resolves a persisted grant to its document's description.
        assertEquals("tree", (run(DocumentRequestTask(permission, PersistedDocuments(plugin), null, 6)) as Map<*, *>)["name"])
        val directory = File(Storage.base, "tree")
        // Kind 4 deletes the File, here a directory that still holds a.txt and sub.
        run(DocumentFileTask(directory, null, 4))
        assertEquals(false, directory.exists())
        // Once the document is gone, kind 6 gives null and releases the grant, which leaves none
        // persisted.
        assertNull(run(DocumentRequestTask(permission, PersistedDocuments(plugin), null, 6)))
        assertEquals(emptyList<Any>(), context.contentResolver.persistedUriPermissions)
    }

    @Test
    fun streamsSendErrorsValuesAndTheEnd() {
        // Each kinds list gives the error, value and end kinds for its session: 4, 5 and 2 for the
        // stream session, and 7, 8 and 3 for the channel session.
        for ((session, kinds) in listOf(StreamSession(EventAction.FILE) to listOf(4, 5, 2), ChannelSession(EventAction.DIRECTORY) to listOf(7, 8, 3))) {
            // With no sink nothing is sent.
            assertNull(run(DocumentRequestTask(session as Any, "lost", null, kinds[0])))
            val dart = Recorder()
            // Attaches the Recorder as the sink; only what follows reaches it.
            session.onListen(null, dart)
            run(DocumentRequestTask(session, 42, null, kinds[1]))
            run(DocumentRequestTask(session as Any, "broken", null, kinds[0]))
            run(DocumentFileTask(session, null, kinds[2]))
            // The session prefixes errors with its action's name, for example "FILE: broken", and
            // the earlier "lost" never shows up.
            assertEquals(listOf(42, "${session.action.name}: broken", "end"), dart.seen)
        }
        val dart = Recorder()
        // Kind 13 sends an exception to a sink as an ERROR carrying the exception's message.
        run(DocumentRequestTask(dart, IOException("disk full"), null, 13))
        assertEquals(listOf<Any>("ERROR: disk full"), dart.seen)
    }

    @Test
    fun preferencesAreRemovedAndStatesChecked() {
        // The store lives in the test's temporary base, so it starts empty.
        val store = PreferenceDataStoreFactory.create { File(Storage.base, "settings.preferences_pb") }
        val keys = listOf("a", "b", "c").map { stringPreferencesKey(it) }
        // Seeds a, b and c, each holding its own name.
        runBlocking { store.edit { for (key in keys) it[key] = key.name } }
        // Kind 3 of FlowResumeTask reads the store's current preferences through a StoreLoader.
        val read = FlowResumeTask(3, null) as suspend (Any?, Any?) -> Any?
        for ((removed, left) in listOf(listOf("a") to setOf(keys[1], keys[2]), null to emptySet())) {
            // Both passes edit the same store: removing ["a"] leaves b and c, and then a null
            // removal list clears the rest.
            val edit = FlowResumeTask(StoreFlow(store, removed), null) as suspend FlowCollector<Int>.(Throwable?) -> Unit
            // The edit is the completion action of a one-element flow, so it runs when collection
            // ends, and collect returns only after the edit has run.
            runBlocking { flowOf(1).onCompletion(edit).collect() }
            assertEquals(left, (runBlocking { read(StoreLoader(store), null) } as Preferences).asMap().keys)
        }

        // With version 5 as its reference, the predicate passes over null and version 6 and
        // accepts version 3 first.
        val fresh = DocumentRequestTask(StoreData(1, 0, 5), null, 0) as suspend (Any?) -> Boolean
        assertEquals(3, (runBlocking { flowOf<Any?>(null, StoreData(1, 0, 6), StoreData(1, 0, 3)).first(fresh) } as StoreData<*>).version)
        // takeWhile keeps the version 1 data and stops at the Final state, so the data after it is
        // never reached and one element remains.
        val live = DocumentFileTask(2, null) as suspend (Any?) -> Boolean
        assertEquals(1, runBlocking { flowOf<Any?>(StoreData(1, 0, 1), StoreFinal<Any>(IOException()), StoreData(1, 0, 2)).takeWhile(live).toList() }.size)
    }

    @Test
    fun blockRunsFromBlockingCodeWithItsResultOrFailure() {
        val answer: suspend CoroutineScope.() -> Any? = { 42 }
        val failing: suspend CoroutineScope.() -> Any? = { throw IOException("no") }
        // Casts a CoroutineScope block to a two-argument function and wraps it in a task that
        // runBlocking can run directly.
        val block = { body: Any -> DocumentRequestTask(body as Function2<*, *, *>, null) as suspend CoroutineScope.() -> Any? }
        // The block's value comes back as runBlocking's result, and its exception is rethrown out
        // of runBlocking with its message intact.
        assertEquals(42, runBlocking(Dispatchers.IO, block(answer)))
        assertEquals("no", runCatching { runBlocking(Dispatchers.IO, block(failing)) }.exceptionOrNull()?.message)
    }

    @Test
    fun copyCallbacksAnswerAndReportProgress() {
        val dart = Recorder()
        // Kind 0 answers with null, and kind 1 answers with an ERROR whose message is fixed,
        // whatever the exception says.
        SuccessTask(dart, 0).run()
        ErrorTask(dart, IOException("no space"), 1).run()
        val stream = EventStreamHandler()
        stream.onListen(null, dart)
        StreamEventTask(stream, 0).run()
        StreamEventTask(stream, 1).run()
        StreamEventTask(stream, 0).run()
        // Listening again attaches the same Recorder a second time before the last event.
        stream.onListen(null, dart)
        StreamEventTask(stream, 2).run()
        // Across the five stream events the sink sees 0, 100 and two ends.
        assertEquals(listOf(null, "ERROR: Failed to copy asset", 0, 100, "end", "end"), dart.seen)
    }
}
