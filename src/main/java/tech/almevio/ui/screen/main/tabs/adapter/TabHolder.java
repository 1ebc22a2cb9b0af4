/*
 * Binds one open-tab row, styling it for normal or incognito mode. For the placeholder "fake"
 * item, it also runs a looping nudge animation that hints the row can be swiped. The create
 * factory inflates the layout that matches the mode. bind recolors the row, then either animates
 * the content background or sets it outright, depending on whether the mode changed. The hint is
 * started from onBind and restarted or stopped by the swipe and multi-select callbacks, with both
 * animators kept in fields so only one loop runs per holder.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import tech.almevio.R;
import tech.almevio.ui.screen.common.recyclerview.multiselect.OnHolderSelectedListener;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.OnDismissListener;
import tech.almevio.ui.util.ColorAnimationUtils;
import tech.almevio.ui.util.ViewUtil;

/**
 * ViewHolder for tab item.
 */
public class TabHolder extends LinkHolder {

    protected final View swipeContentView;

    /**
     * Non-null exactly while a hint loop runs; startHintAnimation uses it to avoid starting a
     * second loop.
     */
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideBackAnimator;
    /**
     * Mode the row was last bound with; bind compares the new mode against it to decide whether to
     * animate the background change.
     */
    private boolean incognito = false;

    private TabHolder(View itemView, OnHolderSelectedListener onHolderSelectedListener, OnDismissListener dismissListener, boolean incognito) {
        super(itemView, onHolderSelectedListener, dismissListener);

        swipeContentView = ViewUtil.findViewById(itemView, R.id.swipe_view_content);
        this.incognito = incognito;
    }

    private boolean isFakeItem(LinkItem item) {
        return item != null && item.isFake();
    }

    /**
     * The view is inflated without attaching it to the parent, because the RecyclerView attaches
     * holders itself.
     */
    public static TabHolder create(ViewGroup parent, LayoutInflater inflater, OnHolderSelectedListener onHolderSelectedListener,
                                   OnDismissListener dismissListener, boolean incognito) {
        View itemView = inflater.inflate(incognito ? R.layout.link_holder_layout_incognito : R.layout.link_holder_layout,
                parent, false);

        return new TabHolder(itemView, onHolderSelectedListener, dismissListener, incognito);
    }

    /**
     * The incognito argument picks the colors. The field is updated before animateIncognitoChange
     * runs because that method reads it to choose the color direction. With no animation, or an
     * unchanged mode, the final background color is set at once.
     */
    public void bind(LinkItem item, boolean incognito, boolean multiSelectShown, boolean animate) {
        super.bind(item, multiSelectShown);

        Context context = itemView.getContext();

        // change others views depending on incognito mode
        if (incognito) {
            itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.marlin_left_black_background));

            dismissView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trash_icon_white_32));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            urlView.setTextColor(ContextCompat.getColor(context, R.color.white_70));
        } else {
            itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.menu_right_background));

            dismissView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trash_icon_32));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black_90));
            urlView.setTextColor(ContextCompat.getColor(context, R.color.black_45));
        }

        if (animate && this.incognito != incognito) {
            this.incognito = incognito;
            animateIncognitoChange();
        } else {
            this.incognito = incognito;
            getContentLayout().setBackgroundColor(ContextCompat.getColor(context, incognito ? R.color.incognito_color : R.color.white_four));
        }
    }

    @Override
    protected void updateContentViewBackground(int offsetX) {
        if (offsetX == 0 && !selectableBackground) {
            selectableBackground = true;
            getContentLayout().setBackgroundResource(incognito ? R.drawable.white_four_selectable_incognito_background :
                    R.drawable.white_four_selectable_background);
        } else if (offsetX != 0 && selectableBackground) {
            selectableBackground = false;
            int bgColor = ContextCompat.getColor(itemView.getContext(), incognito ? R.color.incognito_color : R.color.white_four);
            getContentLayout().setBackgroundColor(bgColor);
        }
    }

    @Override
    protected void onBind(LinkItem item) {
        if (isFakeItem(item)) {
            imageView.setImageResource(R.drawable.ic_arrow_right_white_24dp);
            imageView.setBackgroundResource(R.drawable.marlin_list_preview_purple);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            titleView.setMaxLines(itemView.getResources().getInteger(R.integer.tab_item_title_lines_count));
            titleView.setText(item.getTitle());
            urlView.setText(item.getUrl());
            startHintAnimation();
        } else {
            super.onBind(item);
            cancelHintAnimation();
        }
    }

    @Override
    protected void onMultiSelectHidden() {
        super.onMultiSelectHidden();
        startHintIfFake();
    }

    @Override
    protected void onMultiSelectShown() {
        super.onMultiSelectShown();

        finishHintAnimation();
        cancelHintAnimation();
    }

    @Override
    public void onSwipeChanged(int translationX) {
        super.onSwipeChanged(translationX);

        if (isFakeTab()) {
            if (translationX > 0) {
                cancelHintAnimation();
            } else {
                startHintIfFake();
            }
        }
    }

    private void startHintIfFake() {
        if (!isFakeTab()) return;

        startHintAnimation();
    }

    /**
     * Slides out from 0 to 40 pixels over 300 ms after a 1500 ms delay, then back over 100 ms.
     * Each end listener starts the other animator, and the delay applies on every restart, so one
     * cycle takes about 1900 ms.
     */
    private void startHintAnimation() {
        if (slideOutAnimator != null) return;

        slideOutAnimator = ObjectAnimator.ofFloat(swipeContentView, View.TRANSLATION_X, 0, 40);
        slideOutAnimator.setDuration(300);
        slideOutAnimator.setStartDelay(1500);
        slideOutAnimator.setInterpolator(new DecelerateInterpolator());

        slideBackAnimator = ObjectAnimator.ofFloat(swipeContentView, View.TRANSLATION_X, 40, 0);
        slideBackAnimator.setDuration(100);
        slideBackAnimator.setInterpolator(new AccelerateInterpolator());

        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(slideBackAnimator != null) slideBackAnimator.start();
            }
        });

        slideBackAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(slideOutAnimator != null) slideOutAnimator.start();
            }
        });

        slideOutAnimator.start();
    }

    /**
     * Relies on the content layout's tag holding the bound LinkItem; a missing or different tag
     * counts as not fake.
     */
    private boolean isFakeTab() {
        final Object tag = getContentLayout().getTag();

        return tag instanceof LinkItem && ((LinkItem) tag).isFake();
    }

    /**
     * Listeners are removed before cancel because cancel delivers onAnimationEnd, which would
     * otherwise start the other animator. Nulling the fields lets startHintAnimation build a fresh
     * loop.
     */
    private void cancelHintAnimation() {
        if (slideOutAnimator != null) {
            slideOutAnimator.removeAllListeners();
            slideOutAnimator.cancel();
        }

        if (slideBackAnimator != null) {
            slideBackAnimator.removeAllListeners();
            slideBackAnimator.cancel();
        }

        slideOutAnimator = null;
        slideBackAnimator = null;
    }

    private void finishHintAnimation() {
        if (slideBackAnimator != null) {
            slideBackAnimator.setDuration(0);
            slideBackAnimator.start();
        }
    }

    /**
     * With incognito true, animates from the light color to the incognito color; with false, the
     * reverse.
     */
    private void animateIncognitoChange() {
        int duration = itemView.getResources().getInteger(R.integer.tab_item_add_animation_duration);

        int fromColor = incognito ? R.color.white_four : R.color.incognito_color;
        int toColor = incognito ? R.color.incognito_color : R.color.white_four;

        ColorAnimationUtils.animateColorChange(itemView.getContext(), getContentLayout(),
                fromColor, toColor, duration, duration);
    }
}
