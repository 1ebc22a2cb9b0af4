/*
 * Realm-persisted wallpaper entry with an image path and a selected flag. Public accessors go
 * through the realmGet$/realmSet$ methods, which a Realm proxy subclass can override to read and
 * write the database. On a plain unmanaged instance they just use the fields.
 */
package tech.almevio.domain.browser;

import io.realm.RealmObject;
import io.realm.WallpaperItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class WallpaperItem extends RealmObject implements WallpaperItemRealmProxyInterface {
    private String path;
    private boolean isSelected;

    /**
     * Field name for Realm queries; it must match the isSelected field name exactly.
     */
    public static final String IS_SELECTED_FIELD = "isSelected";

    /**
     * Realm requires a public no-argument constructor to build managed instances.
     */
    public WallpaperItem() {
        // Lets a Realm proxy subclass bind its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public WallpaperItem(String path, boolean isSelected) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Setting through the realm accessors lets a proxy subclass store the values instead of
        // the plain fields.
        realmSet$path(path);
        realmSet$isSelected(isSelected);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setSelected(boolean selected) {
        realmSet$isSelected(selected);
    }

    public boolean isSelected() {
        return realmGet$isSelected();
    }

    @Override
    public boolean realmGet$isSelected() {
        return isSelected;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$isSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }
}
