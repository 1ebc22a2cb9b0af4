// Stand-in for the crash-report server that MinidumpUploadCallable posts minidumps to (none is reachable here).
package tech.almevio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Keeps each multipart/form-data POST it receives as an {@link Upload} and answers 200 with the upload's number. */
public class CrashServer {

    public static final String UPLOAD_URL_PROPERTY = "tech.almevio.crash.upload_url";

    /** One received POST: text parts by name, file parts' bytes and file names by part name. */
    public static class Upload {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
    }

    /** Uploads in arrival order; a test may poll(timeout, unit) to wait for one. */
    public final LinkedBlockingQueue<Upload> uploads = new LinkedBlockingQueue<>();

    private final HttpServer server;
    private int count;

    public CrashServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for {@link #UPLOAD_URL_PROPERTY}. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!exchange.getRequestMethod().equals("POST") || !boundary.find()) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Upload upload = new Upload();
        // Each part: "--boundary\r\n" headers "\r\n\r\n" content "\r\n"; the last delimiter is followed by "--".
        for (int at = indexOf(body, delimiter, 0); at >= 0 && body[at + delimiter.length] != '-'; ) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, delimiter, headersEnd + 4);
            String headers = new String(body, at + delimiter.length, headersEnd - at - delimiter.length, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(headers);
            name.find();
            if (fileName.find()) {
                upload.files.put(name.group(1), content);
                upload.fileNames.put(name.group(1), fileName.group(1));
            } else {
                upload.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        uploads.add(upload);
        byte[] answer;
        synchronized (this) {
            answer = String.valueOf(++count).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            if (Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
                return i;
            }
        }
        return -1;
    }
}
