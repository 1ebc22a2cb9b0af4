/*
 * Grid cell that opens the gallery picker. create inflates its layout and forces it to the given
 * pixel size, and the owner attaches a click handler afterward.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.almevio.R;

class SelectFromGalleryHolder extends RecyclerView.ViewHolder {

    private SelectFromGalleryHolder(View view, int width, int height) {
        super(view);
        // Inflating against the parent without attaching gives the view layout params from that
        // parent, so here they exist and can be resized.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.requestLayout();
    }

    public static SelectFromGalleryHolder create(ViewGroup parent, LayoutInflater inflater, int width, int height) {
        View view = inflater.inflate(R.layout.wallpaper_select_from_gallery_holder, parent, false);
        return new SelectFromGalleryHolder(view, width, height);
    }

    void setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
