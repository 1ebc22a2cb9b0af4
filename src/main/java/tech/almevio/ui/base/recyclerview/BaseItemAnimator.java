/*
 * Queues removals and additions in pending lists until RecyclerView calls runPendingAnimations.
 * Each holder then moves to a running list and the subclass animates it; the Default listeners
 * take it off that list and report it finished when its animation ends. endAnimation and
 * endAnimations settle pending holders at once and cancel running ones. After each of these steps
 * finishIfDone reports the whole set finished once neither these lists nor the superclass have
 * anything left, which also fires the callback registered for the finished listener.
 */
package tech.almevio.ui.base.recyclerview;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose add and remove animations are supplied by subclasses, started after a
 * common base delay. Moves and changes are the default ones. The finished listener is told when no
 * animation of any kind is left.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {

    public interface OnItemsAnimationsFinishedListener {
        void onAllItemsAnimationsFinished();
    }

    /**
     * Holders queued by animateRemove or animateAdd whose animation has not started yet.
     */
    private final List<ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<ViewHolder> pendingAdditions = new ArrayList<>();
    /**
     * Holders whose animation has started; only the Default listeners remove them.
     */
    private final List<ViewHolder> removeAnimations = new ArrayList<>();
    private final List<ViewHolder> addAnimations = new ArrayList<>();
    /**
     * Milliseconds before each add or remove animation starts; 0 until set.
     */
    private long baseAnimationDelay;
    private OnItemsAnimationsFinishedListener animationsFinishedListener;
    /**
     * Keeps a second finished callback from being registered while one is still waiting.
     */
    private boolean finishedListenerRegistered;

    /**
     * Must end with a DefaultRemoveVpaListener for the holder.
     */
    protected abstract void animateRemoveHolder(ViewHolder holder);

    /**
     * Fades the row in. An override must end with a DefaultAddVpaListener for the holder.
     */
    protected void animateAddHolder(ViewHolder holder) {
        // Runs from the alpha of 0 set in beforeAnimateAdd up to 1 over getAddDuration.
        ViewCompat.animate(holder.itemView)
                .alpha(1f)
                .setDuration(getAddDuration())
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }

    /**
     * Sets the row's starting state before its add animation; here fully transparent.
     */
    protected void beforeAnimateAdd(ViewHolder holder) {
        holder.itemView.setAlpha(0f);
    }

    /**
     * Per-holder delay hooks for subclasses, e.g. to stagger rows; both default to the base delay.
     */
    protected long getAddDelay(ViewHolder holder) {
        return baseAnimationDelay;
    }

    protected long getRemoveDelay(ViewHolder holder) {
        return baseAnimationDelay;
    }

    public void setBaseAnimationDelay(int delay) {
        baseAnimationDelay = delay;
    }

    public void setAnimationsFinishedListener(OnItemsAnimationsFinishedListener listener) {
        animationsFinishedListener = listener;
    }

    @Override
    public boolean animateRemove(ViewHolder holder) {
        // Ends anything the holder still has queued or running first, so a holder is never in a
        // pending list twice; true asks RecyclerView to call runPendingAnimations.
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(ViewHolder holder) {
        endAnimation(holder);
        // Made transparent while queued, so the row does not show at full alpha before its fade
        // starts.
        beforeAnimateAdd(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Super starts the default moves and changes; then removals start before additions.
        super.runPendingAnimations();
        // Loops over copies because the original lists are changed inside the loop.
        for (ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            pendingRemovals.remove(holder);
            removeAnimations.add(holder);
            animateRemoveHolder(holder);
        }
        for (ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            pendingAdditions.remove(holder);
            addAnimations.add(holder);
            animateAddHolder(holder);
        }
        if (animationsFinishedListener != null && !finishedListenerRegistered) {
            finishedListenerRegistered = true;
            // Called at once when nothing runs, otherwise when the last animation ends.
            isRunning(() -> {
                finishedListenerRegistered = false;
                if (animationsFinishedListener != null) {
                    animationsFinishedListener.onAllItemsAnimationsFinished();
                }
            });
        }
    }

    @Override
    public void endAnimation(ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        // A pending holder never started, so it is reset and reported finished here directly.
        if (pendingRemovals.remove(holder)) {
            resetView(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        super.endAnimation(holder);
        finishIfDone();
    }

    @Override
    public void endAnimations() {
        for (ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            pendingRemovals.remove(holder);
            resetView(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        for (ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            pendingAdditions.remove(holder);
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        for (ViewHolder holder : new ArrayList<>(removeAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (ViewHolder holder : new ArrayList<>(addAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        super.endAnimations();
        finishIfDone();
    }

    @Override
    public boolean isRunning() {
        // Counts the superclass's moves and changes too, so the finished listener waits for them.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty()
                || !removeAnimations.isEmpty() || !addAnimations.isEmpty() || super.isRunning();
    }

    private void finishIfDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Recycled rows must come back untransformed. (The listener and start delay are cleared at each
     * end, since the view's animator keeps them for its next animation.)
     */
    private static void resetView(View view) {
        // Without this a row ended during an add would stay transparent when reused.
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    protected class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
        private final ViewHolder holder;

        public DefaultAddVpaListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            // Reports the start to RecyclerView when the animator begins.
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null).setStartDelay(0);
            resetView(view);
            // Only a holder still on the running list is reported, so each started animation is
            // reported finished once.
            if (addAnimations.remove(holder)) {
                dispatchAddFinished(holder);
                finishIfDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }

    protected class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {
        private final ViewHolder holder;

        public DefaultRemoveVpaListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null).setStartDelay(0);
            resetView(view);
            if (removeAnimations.remove(holder)) {
                dispatchRemoveFinished(holder);
                finishIfDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            // The holder stays on the running list here; only onAnimationEnd takes it off.
            resetView(view);
        }
    }
}
