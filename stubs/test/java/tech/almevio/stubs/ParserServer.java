// Stand-in for the parser (Instant Web) service behind ParserService (https://service.example/api/1_0/, not reachable here).
package tech.almevio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Serves POST clients/register/, streams/GET/ and queries/ from what the test added. Criteria are OR-ed groups of AND-ed
 * "name:value" or "regex:name:value" tags. Streams carry stN (name), stU (address) and doN (host); articles carry arS (url)
 * and doN (host). Plain values compare without scheme, leading www./m. and trailing slash, as the app sends cleaned URLs.
 */
public class ParserServer {

    public static final String BASE_URL_PROPERTY = "tech.almevio.parser.base_url";
    private static final String ROOT = "/api/1_0/";

    /** Session key handed out -> client name sent to clients/register/ (null when none was sent). */
    public final Map<String, String> sessions = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every request as "path body", e.g. "queries/ {...}". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final List<JsonObject> streams = new ArrayList<>();
    private final List<JsonObject> articles = new ArrayList<>();
    private final Map<String, JsonObject> images = new LinkedHashMap<>();
    private int lastId;

    public ParserServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(ROOT, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for {@link #BASE_URL_PROPERTY}: http://127.0.0.1:port/api/1_0/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    /** Adds a stream for a host (e.g. "example.com") and returns its id. */
    public synchronized String addDomain(String name, String host) {
        JsonObject stream = new JsonObject();
        stream.addProperty("id", newId());
        stream.addProperty("name", name);
        JsonArray tags = new JsonArray();
        tags.add("stN:" + name);
        tags.add("stU:http://" + host + "/");
        tags.add("doN:" + host);
        stream.add("tags", tags);
        streams.add(stream);
        return stream.get("id").getAsString();
    }

    /**
     * Adds an article parsed now. Each body item is "name:value": p, h1..h6, pre give textHtml; img gives src (an image id);
     * instagram gives image; videoYoutube and twitter give objectId; ul gives li split at '\n'. Returns the document
     * ("_id", "_url", "_title", "_dateParsed"), which a test may change (e.g. "_datePublished", "_description").
     */
    public synchronized JsonObject addArticle(String url, String title, String... body) {
        JsonObject doc = new JsonObject();
        doc.addProperty("_id", newId());
        doc.addProperty("_url", url);
        doc.addProperty("_title", title);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        doc.addProperty("_dateParsed", format.format(new Date()));
        JsonArray items = new JsonArray();
        for (String spec : body) {
            String name = spec.substring(0, spec.indexOf(':')), value = spec.substring(spec.indexOf(':') + 1);
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            if (name.equals("img")) {
                item.addProperty("src", value);
            } else if (name.equals("instagram")) {
                item.addProperty("image", value);
            } else if (name.equals("videoYoutube") || name.equals("twitter")) {
                item.addProperty("objectId", value);
            } else if (name.equals("ul")) {
                JsonArray li = new JsonArray();
                for (String line : value.split("\n")) {
                    li.add(line);
                }
                item.add("li", li);
            } else {
                item.addProperty("textHtml", value);
            }
            items.add(item);
        }
        doc.add("body", items);
        articles.add(0, doc);
        return doc;
    }

    /** Adds the size meta of an image id used by img/instagram items; it is sent with the articles that use it. */
    public synchronized void addImage(String imageId, String variant, int width, int height) {
        JsonObject meta = new JsonObject();
        meta.addProperty("imagePrefix", imageId);
        JsonArray attr = new JsonArray();
        attr.add(variant + ":" + width + ":" + height);
        meta.add("attr", attr);
        images.put(imageId, meta);
    }

    private String newId() {
        return String.format("%024x", ++lastId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + text);
        JsonObject answer = null;
        if (exchange.getRequestMethod().equals("POST")) {
            JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            synchronized (this) {
                if (path.equals("clients/register/")) {
                    answer = register(body);
                } else if (path.equals("streams/GET/")) {
                    answer = streams(body);
                } else if (path.equals("queries/")) {
                    answer = query(body.getAsJsonObject("queries").getAsJsonObject("apiq"));
                }
            }
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject register(JsonObject body) {
        String key = UUID.randomUUID().toString();
        sessions.put(key, body.has("name") ? body.get("name").getAsString() : null);
        JsonObject session = new JsonObject();
        session.addProperty("key", key);
        JsonObject answer = new JsonObject();
        answer.add("session", session);
        return answer;
    }

    /** Streams matching "criterias", each with its id and the fields named in "StreamFieldFilter" (all when empty). */
    private JsonObject streams(JsonObject body) {
        JsonArray fields = body.getAsJsonArray("StreamFieldFilter");
        JsonArray found = new JsonArray();
        for (JsonObject stream : streams) {
            if (matches(body.getAsJsonArray("criterias"), stream.getAsJsonArray("tags"))) {
                JsonObject out = new JsonObject();
                for (Map.Entry<String, JsonElement> field : stream.entrySet()) {
                    if (field.getKey().equals("id") || fields == null || fields.size() == 0
                            || fields.contains(new JsonPrimitive(field.getKey()))) {
                        out.add(field.getKey(), field.getValue());
                    }
                }
                found.add(out);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("streams", found);
        return answer;
    }

    /** Articles (newest added first) matching "criterias", sorted and cut to the page when "page" is given. */
    private JsonObject query(JsonObject query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : articles) {
            JsonArray tags = new JsonArray();
            tags.add("arS:" + article.get("_url").getAsString());
            tags.add("doN:" + host(article.get("_url").getAsString()));
            if (matches(query.getAsJsonArray("criterias"), tags)) {
                found.add(article);
            }
        }
        JsonObject page = query.getAsJsonObject("page");
        if (page != null) {
            Comparator<JsonObject> order = (a, b) -> 0;
            for (JsonElement sort : page.getAsJsonArray("sort")) {
                for (Map.Entry<String, JsonElement> by : sort.getAsJsonObject().entrySet()) {
                    Comparator<JsonObject> field = Comparator.comparing(a -> a.has(by.getKey()) ? a.get(by.getKey()).getAsString() : "");
                    order = order.thenComparing(by.getValue().getAsString().equalsIgnoreCase("DESC") ? field.reversed() : field);
                }
            }
            found.sort(order);
            int size = page.get("size").getAsInt(), from = Math.min(page.get("page").getAsInt() * size, found.size());
            if (size > 0) {
                found = found.subList(from, Math.min(from + size, found.size()));
            }
        }
        JsonArray docs = new JsonArray();
        JsonArray metas = new JsonArray();
        for (JsonObject article : found) {
            JsonObject doc = article.deepCopy();
            JsonObject body = new JsonObject();
            body.add("body", doc.remove("body"));
            // The app drops the first character of this string before reading the JSON after it.
            doc.addProperty("_bodyPresentedJson", " " + body);
            docs.add(doc);
            for (JsonElement item : body.getAsJsonArray("body")) {
                JsonElement image = item.getAsJsonObject().has("src") ? item.getAsJsonObject().get("src") : item.getAsJsonObject().get("image");
                if (image != null && images.containsKey(image.getAsString()) && !metas.contains(images.get(image.getAsString()))) {
                    metas.add(images.get(image.getAsString()));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("docs", docs);
        answer.add("imageMetas", metas);
        return answer;
    }

    private static boolean matches(JsonArray criterias, JsonArray tags) {
        if (criterias == null || criterias.size() == 0) {
            return true;
        }
        for (JsonElement group : criterias) {
            boolean all = true;
            for (JsonElement criterion : group.getAsJsonArray()) {
                all &= hasTag(criterion.getAsString(), tags);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasTag(String criterion, JsonArray tags) {
        boolean regex = criterion.startsWith("regex:");
        int colon = criterion.indexOf(':', regex ? 6 : 0);
        String name = criterion.substring(regex ? 6 : 0, colon + 1), value = criterion.substring(colon + 1);
        for (JsonElement tag : tags) {
            String tagValue = tag.getAsString().startsWith(name) ? tag.getAsString().substring(name.length()) : null;
            if (tagValue != null && (regex ? tagValue.matches(value) : clean(tagValue).equals(clean(value)))) {
                return true;
            }
        }
        return false;
    }

    private static String clean(String url) {
        return url.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("^(www\\.)?(m\\.)?", "").replaceFirst("/$", "");
    }

    private static String host(String url) {
        return clean(url).split("[/?#:]", 2)[0];
    }
}
