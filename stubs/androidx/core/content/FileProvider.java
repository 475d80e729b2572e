/*
 * Stand-in for androidx.core's FileProvider, which is not served here: it only builds the
 * content URI of a file under the given authority.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return Uri.parse("content://" + authority + file.getAbsolutePath());
    }
}
