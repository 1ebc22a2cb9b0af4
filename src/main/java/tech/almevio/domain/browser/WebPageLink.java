/*
 * Realm-persisted saved page link with title, URL, image path, page type and save time. The page
 * type enum is stored as its name string and parsed back by getPageType, so renaming a WebPageType
 * constant makes old rows read as UNKNOWN. Accessors route through realmGet$/realmSet$ so a Realm
 * proxy can redirect them to the database.
 */
package tech.almevio.domain.browser;

import io.realm.RealmObject;
import io.realm.WebPageLinkRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class WebPageLink extends RealmObject implements WebPageLinkRealmProxyInterface {
    private String title;
    private String url;
    private String imagePath;
    private String pageType;
    /**
     * Time the link was saved; it has no public getter, only the Realm accessor.
     */
    private long timeSaved;

    /**
     * Field names for Realm queries; each must equal the matching field name.
     */
    public final static String URL_FIELD = "url";
    public final static String PAGE_TYPE_FIELD = "pageType";
    public final static String TIME_SAVED_FIELD = "timeSaved";


    public WebPageLink() {
        // Lets a Realm proxy subclass bind its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * pageType must be non-null because its name() is taken; for example, FAVOURITES is stored as
     * the string "FAVOURITES".
     */
    public WebPageLink(String title, String url, String imagePath, long timeSaved, WebPageType pageType) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$imagePath(imagePath);
        realmSet$url(url);
        realmSet$title(title);
        realmSet$timeSaved(timeSaved);
        realmSet$pageType(pageType.name());
    }

    public String getImagePath() {
        return realmGet$imagePath();
    }

    public WebPageType getPageType() {
        return WebPageType.fromName(realmGet$pageType());
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getUrl() {
        return realmGet$url();
    }

    @Override
    public String realmGet$imagePath() {
        return imagePath;
    }

    @Override
    public String realmGet$pageType() {
        return pageType;
    }

    @Override
    public long realmGet$timeSaved() {
        return timeSaved;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$imagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void realmSet$pageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public void realmSet$timeSaved(long timeSaved) {
        this.timeSaved = timeSaved;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
