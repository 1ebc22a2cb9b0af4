/*
 * Displays one wallpaper tile. The constructor fixes the image to the adapter's item size, and
 * bind loads the picture, shows the selection mark and attaches the shared click listener, with
 * the WallpaperItem as tag for the adapter to read back.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tech.almevio.R;
import tech.almevio.domain.browser.WallpaperItem;
import tech.almevio.ui.util.ViewUtil;

class WallpaperHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final View selectionIndicator;

    private WallpaperHolder(View holder, int width, int height) {
        super(holder);
        imageView = ViewUtil.findViewById(holder, R.id.wallpaper_image);
        selectionIndicator = ViewUtil.findViewById(holder, R.id.wallpaper_selection_indicator);

        // No matter what dimension we get, always adjust it to be right for this holder
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = height;
        lp.width = width;
        imageView.requestLayout();
    }

    public static WallpaperHolder create(ViewGroup parent, LayoutInflater inflater, int itemWidth, int itemHeight) {
        View view = inflater.inflate(R.layout.wallpaper_holder_layout, parent, false);
        return new WallpaperHolder(view, itemWidth, itemHeight);
    }

    void bind(WallpaperItem wallpaper, View.OnClickListener listener) {
        // Glide center-crops to the fixed size and shows image_holder both while loading and on
        // failure. With DiskCacheStrategy.RESULT it caches the transformed image rather than the
        // source.
        Glide.with(itemView.getContext())
                .load(wallpaper.getPath())
                .centerCrop()
                .placeholder(R.drawable.image_holder)
                .error(R.drawable.image_holder)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);

        selectionIndicator.setVisibility(wallpaper.isSelected() ? View.VISIBLE : View.GONE);

        itemView.setOnClickListener(listener);
        // WallpaperAdapter's click listener casts this tag back to WallpaperItem; without it, a
        // click would pass null to the listener.
        itemView.setTag(wallpaper);
    }
}
