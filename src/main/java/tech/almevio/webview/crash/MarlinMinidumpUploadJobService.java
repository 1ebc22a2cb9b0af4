/*
 * Job service that uploads stored crash minidumps, targeting API level M. It supplies an uploader
 * whose delegate keeps crash files under the app cache directory and starts uploading without any
 * preparation step.
 */
package tech.almevio.webview.crash;

import android.annotation.TargetApi;
import android.os.Build;

import tech.almevio.webview.errors.minidump_uploader.MinidumpUploadJobService;
import tech.almevio.webview.errors.minidump_uploader.MinidumpUploader;
import tech.almevio.webview.errors.minidump_uploader.MinidumpUploaderImpl;

@TargetApi(Build.VERSION_CODES.M)
public class MarlinMinidumpUploadJobService extends MinidumpUploadJobService {

    @Override
    protected MinidumpUploader createMinidumpUploader() {
        return new MinidumpUploaderImpl(new MarlinMinidumpUploaderDelegate(this));
    }
}
