/*
 * Removes items by sliding each removed row to the right by the root view's width. The duration
 * comes from an integer resource and the start delay from getRemoveDelay. The animator registers
 * itself as its own finished listener, whose callback does nothing.
 */
package tech.almevio.ui.screen.common.recyclerview.multiselect;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import tech.almevio.R;
import tech.almevio.ui.base.recyclerview.BaseItemAnimator;

public class MultiSelectRemoveAnimator extends BaseItemAnimator implements BaseItemAnimator.OnItemsAnimationsFinishedListener {

    protected MultiSelectRemoveAnimator() {
        setAnimationsFinishedListener(this);
    }

    @Override
    protected void animateRemoveHolder(RecyclerView.ViewHolder holder) {
        // The integer resource read here is used as the animation duration in milliseconds, not as
        // an offset.
        int rightVisibleOffset = holder.itemView.getResources().getInteger(R.integer.medium_animation_duration);
        // Slides the removed item out by the width of the root view
        ViewCompat.animate(holder.itemView)
                .translationX((float) holder.itemView.getRootView().getWidth())
                .setDuration(rightVisibleOffset)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    /**
     * Nothing is done when all animations finish; the constructor only registers this so that a
     * listener is present.
     */
    @Override
    public void onAllItemsAnimationsFinished() {
    }
}
