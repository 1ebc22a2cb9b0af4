/*
 * Item animator for the links list. Added rows slide in sideways while fading in, and removed rows
 * slide out to the other side while fading out. The currentFirst flag picks both directions;
 * durations come from integer resources and start delays from the base animator.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

import tech.almevio.R;
import tech.almevio.ui.base.recyclerview.BaseItemAnimator;

public class LinkItemsAnimator extends BaseItemAnimator {
    private final Interpolator interpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();
    /**
     * When true, adds come from the left and removals leave to the right; false mirrors both.
     */
    private boolean currentFirst = true;

    public LinkItemsAnimator() {
        this(0);
    }

    public LinkItemsAnimator(final int delayTime) {
        setBaseAnimationDelay(delayTime);
    }

    @Override
    protected void beforeAnimateAdd(final RecyclerView.ViewHolder holder) {
        // The offset is a third of the root view width, using integer division. For a 1080 px root
        // with currentFirst true, the row starts at -360 with alpha 0, so it stays invisible until
        // animateAddHolder moves it.
        ViewCompat.setTranslationX(holder.itemView, (float) ((currentFirst ? -1 : 1) * holder.itemView.getRootView().getWidth() / 3));
        ViewCompat.setAlpha(holder.itemView, 0F);
    }

    @Override
    protected void animateAddHolder(final RecyclerView.ViewHolder holder) {
        final int animationTime = holder.itemView.getResources().getInteger(R.integer.tab_item_add_animation_duration);
        ViewCompat.animate(holder.itemView).translationX(0.0F).alpha(1.0F).setDuration(animationTime).setInterpolator(interpolator)
                .setListener(new DefaultAddVpaListener(holder)).setStartDelay(getAddDelay(holder)).start();
    }

    @Override
    protected void animateRemoveHolder(final RecyclerView.ViewHolder holder) {
        final int animationTime = holder.itemView.getResources().getInteger(R.integer.tab_item_remove_animation_duration);
        // Removals travel only a quarter of the root width, 270 px for a 1080 px root, in the
        // direction opposite to adds.
        ViewCompat.animate(holder.itemView)
                .translationX((float) ((currentFirst ? 1 : -1) * holder.itemView.getRootView().getWidth() / 4))
                .alpha(0.0F).setDuration(animationTime).setInterpolator(interpolator).setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder)).start();
    }

    public void setCurrentFirst(final boolean currentFirst) {
        this.currentFirst = currentFirst;
    }
}
