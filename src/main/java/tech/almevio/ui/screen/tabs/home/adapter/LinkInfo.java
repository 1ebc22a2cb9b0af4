/*
 * Immutable description of one home link: a title, a target URL, and an icon given either as a
 * drawable resource id or as an image URL.
 */
package tech.almevio.ui.screen.tabs.home.adapter;

public class LinkInfo {

    private final int imageResId;

    private final String imageUrl;
    private final String title;
    private final String url;

    /**
     * Resource-based icon: the image URL stays null, so the view holder loads the resource id.
     */
    public LinkInfo(int imageResId, String url, String title) {
        imageUrl = null;
        this.imageResId = imageResId;
        this.url = url;
        this.title = title;
    }

    /**
     * URL-based icon: the resource id is 0, and the holder uses the URL whenever it is non-empty.
     */
    public LinkInfo(String imageUrl, String url, String title) {
        this.imageUrl = imageUrl;
        imageResId = 0;
        this.url = url;
        this.title = title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
