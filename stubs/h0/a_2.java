// Stand-in for androidx.documentfile's DocumentFile as the thumbnail code names it: j its Uri, i its MIME type.
package h0;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public final class a_2 {
    private final Context context;
    private final Uri uri;

    public a_2(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Uri j() {
        return uri;
    }

    /** The provider's type for a content Uri, else the type of the file name's extension. */
    public String i() {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }
}
