/*
 * Gives a row holder a top and a bottom shadow view, looked up once by id, which subclasses and
 * animators show or hide together.
 */
package tech.almevio.ui.screen.common.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import tech.almevio.R;
import tech.almevio.ui.util.ViewUtil;

public class ShadowHolder extends RecyclerView.ViewHolder {

    private final View topShadow;
    private final View bottomShadow;

    ShadowHolder(View itemView) {
        super(itemView);
        topShadow = ViewUtil.findViewById(itemView, R.id.top_shadow);
        bottomShadow = ViewUtil.findViewById(itemView, R.id.bottom_shadow);
    }

    /**
     * INVISIBLE rather than GONE keeps the shadows' space, so hiding them does not shift the row
     * content.
     */
    public void hideShadows() {
        topShadow.setVisibility(View.INVISIBLE);
        bottomShadow.setVisibility(View.INVISIBLE);
    }

    public void showShadows() {
        topShadow.setVisibility(View.VISIBLE);
        bottomShadow.setVisibility(View.VISIBLE);
    }
}
