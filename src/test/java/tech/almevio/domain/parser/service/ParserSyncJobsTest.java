/*
 * Checks when the app fetches the parser domain list: once on start, not again while the store
 * holds it, and again after an hour. setUp starts a local ParserServer with two domains and sets
 * its base URL as a system property before any launch. It then clears the store and the
 * ParserDomain table, so the first start has to fetch.
 */
package tech.almevio.domain.parser.service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import tech.almevio.domain.parser.domains.database.ParserDomain;
import tech.almevio.stubs.ParserServer;
import tech.almevio.testing.Launch;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParserSyncJobsTest {
    private ParserServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParserServer();
        server.start();
        System.setProperty(ParserServer.BASE_URL_PROPERTY, server.baseUrl());
        server.addDomain("Example", "example.com");
        server.addDomain("News", "news.test");
        Launch.clearStore();
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(ParserDomain.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> storedHosts() {
        List<String> hosts = new ArrayList<>();
        for (ParserDomain domain : Realm.getDefaultInstance().where(ParserDomain.class).findAll()) {
            hosts.add(domain.getUrl());
        }
        return hosts;
    }

    private long domainRequests() {
        // Counts only request records that begin with "streams/GET/"; each domain-list fetch in
        // this test adds one.
        return server.requests.stream().filter(r -> r.startsWith("streams/GET/")).count();
    }

    @Test
    public void startLoadsDomainsOnceAndTheHourlyJobLoadsThemAgain() {
        // The start runs the service MainActivity starts, as the host does.
        Launch.app(null);
        Launch.until(() -> storedHosts().size() == 2);
        assertEquals(List.of("example.com", "news.test"), storedHosts());

        // A later start finds the list filled and asks nothing.
        Robolectric.buildService(ParserInitialService.class).create().startCommand(0, 2);
        // A second start command on a new service instance. One idle second gives any fetch it
        // makes time to arrive, and the count must still be the first start's single request.
        Launch.idle(1000);
        assertEquals(1, domainRequests());

        server.addDomain("Blog", "blog.test");
        // Moves the clock on an hour so the hourly job runs. The newly added Blog domain must then
        // be stored, and the count must reach two.
        Launch.idle(3_600_000);
        Launch.until(() -> storedHosts().contains("blog.test"));
        assertEquals(2, domainRequests());
    }
}
