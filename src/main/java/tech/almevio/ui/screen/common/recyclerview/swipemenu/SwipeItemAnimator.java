/*
 * After a removal animation ends, resets the swipe content's horizontal shift and hides the row
 * shadows, so a recycled row is not drawn shifted or shadowed from an earlier swipe.
 */
package tech.almevio.ui.screen.common.recyclerview.swipemenu;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import tech.almevio.R;
import tech.almevio.ui.screen.common.recyclerview.holder.ShadowHolder;

public class SwipeItemAnimator extends DefaultItemAnimator {

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        // Rows without swipe content return null here and are skipped.
        View swipeMenuContent = item.itemView.findViewById(R.id.swipe_view_content);
        if (swipeMenuContent != null) {
            swipeMenuContent.setTranslationX(0);
        }
        if (item instanceof ShadowHolder) {
            ((ShadowHolder) item).hideShadows();
        }
    }
}
