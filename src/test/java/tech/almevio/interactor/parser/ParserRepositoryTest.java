/*
 * Tests ParserRepository against a local ParserServer stub. setUp starts the stub, puts its
 * address in a system property, names the thread main, and resets Realm so it holds exactly one
 * ParserDomain, for example.com, and no stored pages. The repository is then taken from the app
 * graph. The tests check which URLs the repository claims, and that a fetched page is stored, can
 * be read back and can be found under the URL that was asked for.
 */
package tech.almevio.interactor.parser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import tech.almevio.app.App;
import tech.almevio.domain.parser.domains.database.ParserDomain;
import tech.almevio.domain.parser.streams.ItemType;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.stubs.ParserServer;
import tech.almevio.testing.Launch;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParserRepositoryTest {
    private ParserServer server;
    private ParserRepository parser;

    @Before
    public void setUp() throws Exception {
        server = new ParserServer();
        server.start();
        // The stub's base URL goes into a system property; it is set before the repository is
        // taken from the graph at the end of setUp.
        System.setProperty(ParserServer.BASE_URL_PROPERTY, server.baseUrl());
        // The thread is named main before Realm is touched, as Launch.mainThreadAsOnDevice does
        // for the app's thread-name check.
        Launch.mainThreadAsOnDevice();
        // Deletes all stored domains and pages, then inserts the single domain with id "1", so
        // every test starts from the same store whatever earlier tests saved.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(ParserDomain.class);
            r.delete(InstantWebPageInfo.class);
            r.insertOrUpdate(new ParserDomain("1", "example.com"));
        });
        parser = App.getApp().getAppComponent().parserRepository();
    }

    @After
    public void tearDown() {
        // Stops the stub after each test, so the next setUp starts a fresh one.
        server.stop();
    }

    @Test
    public void onlyArticlesOfStoredHostsAreHandled() {
        assertTrue(parser.shouldHandleUrl("https://example.com/news/1"));
        assertTrue(parser.shouldHandleUrl("https://www.example.com/news/1"));
        assertTrue(parser.shouldHandleUrl("https://m.example.com/news/1?page=2"));
        // A bare host is refused, with or without a slash or a query, and so is a host that is not
        // stored.
        assertFalse(parser.shouldHandleUrl("https://example.com"));
        assertFalse(parser.shouldHandleUrl("https://example.com/"));
        assertFalse(parser.shouldHandleUrl("https://www.example.com/?q=news"));
        assertFalse(parser.shouldHandleUrl("https://other.test/news/1"));
    }

    @Test
    public void remotePageIsStoredUnderTheAskedUrlWithItsImageAndCode() {
        // The article has two body parts: a reference to image img1 and a preformatted code line;
        // img1 has a "big" size of 800 by 600.
        server.addArticle("https://example.com/news/1", "First", "img:img1", "pre:if (a < b) {}");
        server.addImage("img1", "big", 800, 600);

        assertTrue(parser.loadPageIfNotExist("example.com/news/1").blockingGet());
        assertTrue(server.requests.get(0).contains("arS:http://example.com/news/1"));
        InstantWebPageInfo page = parser.loadLocalPage("example.com/news/1").blockingFirst();
        assertEquals("First", page.getTitle());
        BodyItem image = page.getBodyItems().get(0);
        assertEquals(ItemType.IMAGE, image.getItemType());
        // The image URL is built from the media host plus id_size, here img1_big, and the stored
        // height is 600.
        assertEquals("http://img.media.example/download/img1_big", image.getImageData().getImageUrl());
        assertEquals(600, image.getImageData().getImageHeight());
        // Each space in the code becomes &nbsp;, while the < is kept as it is.
        assertEquals("if&nbsp;(a&nbsp;<&nbsp;b)&nbsp;{}", page.getBodyItems().get(1).getHtmlText());

        // An article the stub does not have loads as false, and only the page that was loaded is
        // then found locally.
        assertFalse(parser.loadPageIfNotExist("example.com/news/404").blockingGet());
        assertTrue(parser.isLocalPageExistsByUrl("example.com/news/1").blockingGet());
        assertFalse(parser.isLocalPageExistsByUrl("example.com/news/404").blockingGet());
    }
}
