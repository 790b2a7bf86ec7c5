// Stand-in for androidx.documentfile's DocumentFile: a document of a tree that a documents provider
// serves, read through the content resolver.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Final and always backed by a document tree here, unlike androidx's abstract DocumentFile, whose
 * file, single-document and tree subclasses also create, delete, rename and find a parent.
 */
public final class DocumentFile {
    private final Context context;
    private final Uri uri;

    private DocumentFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        String id = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, id));
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return query(uri, Document.COLUMN_DISPLAY_NAME);
    }

    /** The MIME type; null for a directory. */
    public String getType() {
        String type = query(uri, Document.COLUMN_MIME_TYPE);
        return Document.MIME_TYPE_DIR.equals(type) ? null : type;
    }

    public boolean isDirectory() {
        return Document.MIME_TYPE_DIR.equals(query(uri, Document.COLUMN_MIME_TYPE));
    }

    public long length() {
        String size = query(uri, Document.COLUMN_SIZE);
        return size == null ? 0 : Long.parseLong(size);
    }

    public boolean exists() {
        return query(uri, Document.COLUMN_DOCUMENT_ID) != null;
    }

    public DocumentFile[] listFiles() {
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        List<DocumentFile> files = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(children, new String[] {Document.COLUMN_DOCUMENT_ID}, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                files.add(new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0))));
            }
        } catch (Exception e) {
            // An unreadable directory lists nothing.
        }
        return files.toArray(new DocumentFile[0]);
    }

    // A column of the document's row; null when it is missing or the document is gone.
    private String query(Uri document, String column) {
        try (Cursor cursor = context.getContentResolver().query(document, new String[] {column}, null, null)) {
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
