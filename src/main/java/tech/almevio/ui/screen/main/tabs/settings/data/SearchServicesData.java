/*
 * Pairs search service names with their URLs by index. The arrays are stored and returned as
 * passed, without copying. The constructor does not compare their lengths.
 */
package tech.almevio.ui.screen.main.tabs.settings.data;

public class SearchServicesData {
    private final String[] searchServiceNames;
    private final String[] searchServiceUrls;

    public SearchServicesData(String[] searchServiceNames, String[] searchServiceUrls) {
        this.searchServiceNames = searchServiceNames;
        this.searchServiceUrls = searchServiceUrls;
    }

    public String[] getSearchServiceNames() {
        return searchServiceNames;
    }

    public String[] getSearchServiceUrls() {
        return searchServiceUrls;
    }
}
