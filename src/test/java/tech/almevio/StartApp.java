package tech.almevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import io.realm.Realm;
import tech.almevio.domain.parser.domains.database.ParserDomain;
import tech.almevio.stubs.ParserServer;
import tech.almevio.testing.Launch;

/**
 * Starts the app as the host does: the launcher intent of the package (with -Durl=... as a VIEW intent's
 * data), then follows the activities it starts, prints the one on screen with its visible views and
 * writes a screenshot (-Dscreenshot=path). With -Dparser=file.json the parser service is the stand-in, serving the file's
 * domains and articles. Run with: mvn -q test -Dtest=StartApp [-Durl=https://...] [-Dparser=file.json]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
        String parser = System.getProperty("parser");
        if (parser != null && !parser.isEmpty()) {
            int domains = serve(parser);
            // The app opens a URL as an Instant Web article only once the domain list is stored, and the list lands
            // after the start has routed its URL (on a device too): an earlier start loads it, as a first run does.
            Launch.app(null).finish();
            Launch.until(() -> Realm.getDefaultInstance().where(ParserDomain.class).count() == domains);
        }
        String url = System.getProperty("url");
        Activity activity = Launch.app(url == null || url.isEmpty() ? null : url);
        View decor = activity.getWindow().getDecorView();
        // Up to 5 s of real time for work on other threads to land: at least 1 s, and until Glide has shown the images.
        long settling = System.currentTimeMillis() + 1000;
        Launch.within(5000, () -> System.currentTimeMillis() > settling && !loading(decor));
        System.out.println("On screen: " + activity.getClass().getName());
        dump(decor, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", "target/start-app.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /** The -Dparser file: {"domains": [{"name", "host"}], "articles": [{"url", "title", "body": ["p:text", ...]}]}. */
    private static class ParserFile {
        Domain[] domains = {};
        Article[] articles = {};

        private static class Domain {
            String name, host;
        }

        private static class Article {
            String url, title;
            String[] body = {};
        }
    }

    /** Starts the parser service's stand-in on loopback with the file's domains and articles, and points the app at it. */
    private static int serve(String path) throws Exception {
        ParserFile file;
        try (Reader in = new FileReader(path, StandardCharsets.UTF_8)) {
            file = new Gson().fromJson(in, ParserFile.class);
        }
        ParserServer server = new ParserServer();
        for (ParserFile.Domain domain : file.domains) server.addDomain(domain.name, domain.host);
        for (ParserFile.Article article : file.articles) server.addArticle(article.url, article.title, article.body);
        server.start();
        System.setProperty(ParserServer.BASE_URL_PROPERTY, server.baseUrl());
        return file.domains.length;
    }

    /** Whether Glide (which keeps its request in the view's tag) is still loading an image shown under {@code view}. */
    private static boolean loading(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view.getTag() instanceof Request && ((Request) view.getTag()).isRunning()) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (loading(group.getChildAt(i))) return true;
        }
        return false;
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        line.append(" [").append(at[0]).append(',').append(at[1]).append("][").append(at[0] + view.getWidth())
                .append(',').append(at[1] + view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }
}
