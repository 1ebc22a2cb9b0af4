/*
 * Stores one parsed web page as a Realm object keyed by its server id, which Gson fills from a
 * stream response document. Its body is a nested WebPageBody whose items come from the
 * "_bodyPresentedJson" key or from setBodyItems, which parses a separate JSON string with the
 * caller's Gson. Dates stay as server strings and are converted on read. cleanUrl and
 * pageImagePath have no JSON keys and are set by callers.
 */
package tech.almevio.domain.parser.streams.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.InstantWebPageInfoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Collections;
import java.util.List;

import tech.almevio.ui.util.DateTimeUtils;
import tech.almevio.ui.util.TextUtils;

public class InstantWebPageInfo extends RealmObject implements InstantWebPageInfoRealmProxyInterface {
    /**
     * Field names for Realm queries; each equals the name of the id or cleanUrl field below.
     */
    public static final String INSTANT_WEB_ID_FIELD = "id";
    public static final String CLEAN_URL_FIELD = "cleanUrl";
    /**
     * As the Realm primary key, it allows at most one stored page for a given id.
     */
    @SerializedName("_id")
    @PrimaryKey
    private String id;
    @SerializedName("_url")
    private String url;
    private String cleanUrl;
    @SerializedName("_title")
    private String title;
    @SerializedName("_description")
    private String description;
    @SerializedName("_bodyPresentedJson")
    private WebPageBody webPageBody;
    @SerializedName("_datePublished")
    private String datePublished;
    @SerializedName("_dateParsed")
    private String dateParsed;
    private String pageImagePath;

    public InstantWebPageInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns an empty immutable list when the body or its items are null, so callers can iterate
     * without checks. Otherwise it returns the body's own list itself, not a copy.
     */
    public List<BodyItem> getBodyItems() {
        if (realmGet$webPageBody() != null && realmGet$webPageBody().realmGet$bodyItems() != null) {
            return realmGet$webPageBody().realmGet$bodyItems();
        }
        return Collections.emptyList();
    }

    public String getCleanUrl() {
        return realmGet$cleanUrl();
    }

    /**
     * Converts the date chosen by getPageDate into epoch milliseconds through
     * DateTimeUtils.parseServerDate.
     */
    public long getDateInMs() {
        return DateTimeUtils.parseServerDate(getPageDate()).getTimeInMillis();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getId() {
        return realmGet$id();
    }

    /**
     * Prefers the published date and falls back to the parse date when TextUtils.isEmpty reports
     * the published one empty. For example, a page whose datePublished is "" returns its
     * dateParsed value.
     */
    public String getPageDate() {
        if (TextUtils.isEmpty(realmGet$datePublished())) {
            return realmGet$dateParsed();
        }
        return realmGet$datePublished();
    }

    public String getPageImagePath() {
        return pageImagePath;
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getUrl() {
        return realmGet$url();
    }

    @Override
    public String realmGet$cleanUrl() {
        return cleanUrl;
    }

    @Override
    public String realmGet$dateParsed() {
        return dateParsed;
    }

    @Override
    public String realmGet$datePublished() {
        return datePublished;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$id() {
        return id;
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
    public WebPageBody realmGet$webPageBody() {
        return webPageBody;
    }

    @Override
    public void realmSet$cleanUrl(String value) {
        cleanUrl = value;
    }

    @Override
    public void realmSet$dateParsed(String value) {
        dateParsed = value;
    }

    @Override
    public void realmSet$datePublished(String value) {
        datePublished = value;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public void realmSet$title(String value) {
        title = value;
    }

    @Override
    public void realmSet$url(String value) {
        url = value;
    }

    @Override
    public void realmSet$webPageBody(WebPageBody value) {
        webPageBody = value;
    }

    /**
     * Replaces the whole body with a fresh WebPageBody that the given Gson parses from bodyJson;
     * the "body" key of that JSON supplies the items.
     */
    public void setBodyItems(Gson gson, String bodyJson) {
        realmSet$webPageBody(gson.fromJson(bodyJson, WebPageBody.class));
    }

    public void setCleanUrl(String value) {
        realmSet$cleanUrl(value);
    }

    public void setId(String value) {
        realmSet$id(value);
    }

    public void setPageImagePath(String pageImagePath) {
        this.pageImagePath = pageImagePath;
    }

    public void setTitle(String value) {
        realmSet$title(value);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

}
