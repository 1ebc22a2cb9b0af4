/*
 * Opens a file in another app by guessing its MIME type from the path's extension and sending a
 * view intent; a path without an extension is ignored.
 */
package tech.almevio.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

import tech.almevio.ui.util.TextUtils;

public final class FileUtils {

    private FileUtils() {

    }

    public static void browseFile(Context context, String filePath) {
        String fileExtension = getFileExtensionFromPath(filePath);
        if (TextUtils.isEmpty(fileExtension)) return;
        // The extension comes back with its dot, e.g. ".pdf", so the dot is cut to look up "pdf";
        // the lookup gives null for an extension it does not know.
        fileExtension = fileExtension.substring(1);
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtension);
        Intent browseFile = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        browseFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Before Android N a plain file URI is sent. From N on, a FileProvider content URI with
        // the package name plus ".provider" as authority is sent with a read grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            browseFile.setDataAndType(Uri.fromFile(file), mimeType);
        } else {
            //noinspection ConstantConditions
            browseFile.setDataAndType(
                    FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider",
                            file), mimeType);
            browseFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(browseFile);
        } catch (ActivityNotFoundException e) {
            // no app can handle this file type, ignore
        }
    }

    public static String getFileExtensionFromPath(String path) {
        if (TextUtils.isEmpty(path)) return null;
        // Uses the last dot, so "a.tar.gz" gives ".gz"; with no dot the result is null.
        int lastDotIndex = path.lastIndexOf('.');
        if (lastDotIndex < 0) return null;
        return path.substring(lastDotIndex, path.length());
    }
}
