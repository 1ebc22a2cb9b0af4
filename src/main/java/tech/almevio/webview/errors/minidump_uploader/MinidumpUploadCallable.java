package tech.almevio.webview.errors.minidump_uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one minidump as a multipart/form-data POST to the crash server: each key=value line of
 * the extras file (java.util.Properties format, optional) is a form field, and the dump is the
 * file part "upload_file_minidump". After a 2xx answer the dump is renamed from ".dmp" to ".up",
 * so later passes skip it.
 *
 * The server address is read at call time from the system property {@link #UPLOAD_URL_PROPERTY};
 * the code names no crash server, so while the property is unset nothing is sent and the dump is
 * kept.
 */
public class MinidumpUploadCallable implements Callable<Integer> {

    public static final int UPLOAD_SUCCESS = 0;
    public static final int UPLOAD_FAILURE = 1;
    public static final int UPLOAD_DISABLED = 2;

    public static final String UPLOAD_URL_PROPERTY = "tech.almevio.crash.upload_url";

    private final File minidump;
    private final File extras;

    public MinidumpUploadCallable(File minidump, File extras) {
        this.minidump = minidump;
        this.extras = extras;
    }

    @Override
    public Integer call() {
        String url = System.getProperty(UPLOAD_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            return UPLOAD_DISABLED;
        }
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (extras.isFile()) {
                Properties fields = new Properties();
                try (InputStream in = new FileInputStream(extras)) {
                    fields.load(in);
                }
                for (String key : fields.stringPropertyNames()) {
                    body.addFormDataPart(key, fields.getProperty(key));
                }
            }
            body.addFormDataPart("upload_file_minidump", minidump.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), minidump));
            Request request = new Request.Builder().url(url).post(body.build()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    return UPLOAD_FAILURE;
                }
            }
        } catch (IOException e) {
            return UPLOAD_FAILURE;
        }
        minidump.renameTo(new File(minidump.getParentFile(), minidump.getName().replaceFirst("\\.dmp$", "") + ".up"));
        return UPLOAD_SUCCESS;
    }
}
