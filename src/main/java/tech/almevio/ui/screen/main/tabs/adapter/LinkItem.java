/*
 * Link data for one list row: four final fields, plus mutable flags for selection and for being
 * fake. Equality and hashing use only the four data fields, so lookups such as indexOf match by
 * content and ignore both flags.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

import tech.almevio.ui.util.TextUtils;

public class LinkItem implements LinksAdapterItem {
    private final String title;
    private final String url;
    private final String imagePath;
    private final long lastActivityTime;

    private boolean selected = false;
    private boolean fake = false;

    public LinkItem(final String title,
                    final String url,
                    final String imagePath,
                    final long lastActivityTime) {
        this.title = title;
        this.url = url;
        this.imagePath = imagePath;
        this.lastActivityTime = lastActivityTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final LinkItem item = (LinkItem) o;

        // Two separate items with the same title, URL, image path and time are equal, so a list
        // search finds the first of them.
        return lastActivityTime == item.lastActivityTime
                && TextUtils.equals(title, item.title)
                && TextUtils.equals(url, item.url)
                && TextUtils.equals(imagePath, item.imagePath);
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal items hash alike; the long time
        // is folded into an int by XOR of its high and low halves.
        int result = title.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + (imagePath != null ? imagePath.hashCode() : 0);
        result = 31 * result + (int) (lastActivityTime ^ (lastActivityTime >>> 32));
        return result;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(final boolean fake) {
        this.fake = fake;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isTimeElement() {
        return false;
    }
}
