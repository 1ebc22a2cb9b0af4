/*
 * Backs the wallpaper grid: it copies the given wallpapers and appends one extra tile after them
 * for picking from the gallery. Both tile kinds share one click listener, which tells them apart
 * by view id. Wallpaper tiles carry their WallpaperItem as the view tag set by
 * WallpaperHolder.bind, so a selection reaches WallpaperAdapterListener without any lookup by
 * position.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tech.almevio.R;
import tech.almevio.domain.browser.WallpaperItem;
import tech.almevio.interactor.leaking.LeakWatcher;

class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface WallpaperAdapterListener {
        void onWallpaperSelected(WallpaperItem wallpaper);

        void onSelectFromGallery();
    }

    private final WallpaperAdapter.WallpaperAdapterListener listener;

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not show here.
     */
    private final List<WallpaperItem> wallpapers = new ArrayList<>();
    private final LeakWatcher leakWatcher;
    private final int itemWidth;
    private final int itemHeight;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.wallpaper_select_from_gallery_view) {
                listener.onSelectFromGallery();
                return;
            }

            // Every other clicked view is a wallpaper tile, and its WallpaperItem comes from the
            // tag set in WallpaperHolder.bind.
            WallpaperItem wallpaper = (WallpaperItem) view.getTag();
            listener.onWallpaperSelected(wallpaper);
        }
    };

    WallpaperAdapter(List<WallpaperItem> wallpapers, WallpaperAdapter.WallpaperAdapterListener listener,
                     LeakWatcher leakWatcher,
                     int itemWidth,
                     int itemHeight) {
        this.listener = listener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.wallpapers.addAll(wallpapers);
        this.leakWatcher = leakWatcher;
    }

    @Override
    public int getItemCount() {
        // One extra item for the "select from gallery" holder
        return wallpapers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The gallery tile sits at index wallpapers.size(), one past the last wallpaper. With 3
        // wallpapers the count is 4, position 3 gets type 11, and positions 0 to 2 get type 10.
        if (position == wallpapers.size()) {
            return 11;
        }
        return 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectFromGalleryHolder) {
            ((SelectFromGalleryHolder) holder).setClickListener(clickListener);
            return;
        }

        // Wallpaper holders occur only at positions below wallpapers.size(), so this index stays
        // in range.
        WallpaperItem wallpaper = wallpapers.get(position);
        ((WallpaperHolder) holder).bind(wallpaper, clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 10) {
            return WallpaperHolder.create(parent, layoutInflater, itemWidth, itemHeight);
        }
        // Any view type other than 10 gets the gallery tile holder.
        return 	SelectFromGalleryHolder.create(parent, layoutInflater, itemWidth, itemHeight);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Hands both listeners to the leak watcher each time a holder is recycled.
        leakWatcher.watchObjects(listener, clickListener);
    }
}
