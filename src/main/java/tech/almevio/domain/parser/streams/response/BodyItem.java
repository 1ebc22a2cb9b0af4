/*
 * Stores one element of a page body as a Realm object that Gson fills from the body JSON. One
 * record type covers headings, text, images, lists, videos, tweets and Instagram posts, and fields
 * a kind does not use stay null. Public getters read through the realmGet$ accessors, so a managed
 * Realm subclass can override them. Typed views are derived on each read: the kind from the raw
 * name, plain text from the HTML, and a tweet id parsed from objectId.
 */
package tech.almevio.domain.parser.streams.response;

import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.BodyItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

import tech.almevio.domain.parser.common.ImageData;
import tech.almevio.domain.parser.streams.ItemType;
import tech.almevio.domain.realm.RealmString;
import tech.almevio.domain.realm.RealmUtils;
import tech.almevio.ui.util.TextUtils;

public class BodyItem extends RealmObject implements BodyItemRealmProxyInterface {
    @SerializedName("name")
    private String itemType;
    @SerializedName("href")
    private String url;
    @SerializedName("textHtml")
    private String htmlText;
    @SerializedName("srcOriginal")
    private String imageUrl;
    @SerializedName("src")
    private String imageId;
    /**
     * Has no SerializedName, so Gson matches it to a JSON key of the same name; setImageData can
     * fill it in afterwards.
     */
    private ImageData imageData;
    /**
     * Shared by two kinds: getYoutubeVideoId returns it as is, and getTweetId parses it as a
     * numeric id.
     */
    @SerializedName("objectId")
    private String objectId;
    @SerializedName("li")
    private RealmList<RealmString> listItems;
    @SerializedName("description")
    private String instagramDescription;
    @SerializedName("image")
    private String instagramImageId;
    @SerializedName("imageOriginal")
    private String instagramImageOriginal;

    /**
     * A managed Realm subclass gets its object context injected here; a plain unmanaged instance
     * skips this step.
     */
    public BodyItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getHtmlText() {
        return realmGet$htmlText();
    }

    public ImageData getImageData() {
        return realmGet$imageData();
    }

    public String getImageId() {
        return realmGet$imageId();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public String getInstagramDescription() {
        return realmGet$instagramDescription();
    }

    public String getInstagramImageId() {
        return realmGet$instagramImageId();
    }

    public String getInstagramImageOriginal() {
        return realmGet$instagramImageOriginal();
    }

    /**
     * Converts on every call rather than storing the enum. For example, a stored name of "h5"
     * comes back as H4_TITLE, and a null name throws from the switch in fromName.
     */
    public ItemType getItemType() {
        return ItemType.fromName(realmGet$itemType());
    }

    /**
     * Converts the RealmString list to plain strings through RealmUtils on each call.
     */
    public List<String> getListItems() {
        return RealmUtils.fromRealmStringList(realmGet$listItems());
    }

    public String getPlainItemType() {
        return realmGet$itemType();
    }

    /**
     * Parses the stored HTML through TextUtils.fromHtml on each call.
     */
    public CharSequence getPlainText() {
        return TextUtils.fromHtml(realmGet$htmlText());
    }

    /**
     * Returns 0 instead of failing when objectId is not a decimal long. For example, "abc" or a
     * value beyond Long.MAX_VALUE logs an error and yields 0; Long.parseLong throws
     * NumberFormatException for a null objectId as well, so that case also lands here.
     */
    public long getTweetId() {
        try {
            return Long.parseLong(realmGet$objectId());
        } catch (NumberFormatException e) {
            Timber.e("Failed to convert twitter id = %s", realmGet$objectId());
            return 0;
        }
    }

    public String getUrl() {
        return realmGet$url();
    }

    public String getYoutubeVideoId() {
        return realmGet$objectId();
    }

    /**
     * For an unmanaged instance, the realmGet$ and realmSet$ pairs below read and write the fields
     * directly; the public getters and setters go through them.
     */
    @Override
    public String realmGet$htmlText() {
        return htmlText;
    }

    @Override
    public ImageData realmGet$imageData() {
        return imageData;
    }

    @Override
    public String realmGet$imageId() {
        return imageId;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public String realmGet$instagramDescription() {
        return instagramDescription;
    }

    @Override
    public String realmGet$instagramImageId() {
        return instagramImageId;
    }

    @Override
    public String realmGet$instagramImageOriginal() {
        return instagramImageOriginal;
    }

    @Override
    public String realmGet$itemType() {
        return itemType;
    }

    @Override
    public RealmList realmGet$listItems() {
        return listItems;
    }

    @Override
    public String realmGet$objectId() {
        return objectId;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$htmlText(String value) {
        htmlText = value;
    }

    @Override
    public void realmSet$imageData(ImageData value) {
        imageData = value;
    }

    @Override
    public void realmSet$imageId(String value) {
        imageId = value;
    }

    @Override
    public void realmSet$imageUrl(String value) {
        imageUrl = value;
    }

    @Override
    public void realmSet$instagramDescription(String value) {
        instagramDescription = value;
    }

    @Override
    public void realmSet$instagramImageId(String value) {
        instagramImageId = value;
    }

    @Override
    public void realmSet$instagramImageOriginal(String value) {
        instagramImageOriginal = value;
    }

    @Override
    public void realmSet$itemType(String value) {
        itemType = value;
    }

    @Override
    public void realmSet$listItems(RealmList value) {
        listItems = value;
    }

    @Override
    public void realmSet$objectId(String value) {
        objectId = value;
    }

    @Override
    public void realmSet$url(String value) {
        url = value;
    }

    /**
     * Only htmlText and imageData have public setters; Gson or the realmSet$ methods fill the
     * other fields.
     */
    public void setHtmlText(String htmlText) {
        realmSet$htmlText(htmlText);
    }

    public void setImageData(ImageData imageData) {
        realmSet$imageData(imageData);
    }

}
