/*
 * A search box that slides in by animating its bottom layout margin to 0, and slides out by
 * animating that margin back to an initial dimension and then going GONE. When the keyboard
 * appears it moves itself up by the keyboard height plus a margin and narrows the side margins of
 * its inner edit layout. keyboardOffset remembers that shift so it can be undone by animation or
 * removed at once by hideSilently. Each text change is sent to the SearchQueryListener and swaps
 * the search icon for a clear button. The child views are found in onFinishInflate, so the view
 * must be inflated from XML before its other methods are used.
 */
package tech.almevio.ui.screen.main.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import tech.almevio.R;
import tech.almevio.ui.util.BaseTextWatcher;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.animation.AnimationUtils;
import tech.almevio.ui.util.animation.Animations;

public class RecyclerSearchView extends FrameLayout {

    /**
     * Runs after every edit, including the clear button's setText(""). The query goes out first.
     * The icon swap runs only on an empty/non-empty transition, judged by the clear button's
     * visibility, so repeated typing does not restart the animations.
     */
    private final TextWatcher textWatcher = new BaseTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            String query = editable.toString();
            if (queryListener != null) {
                queryListener.onSearchQueryChanged(query);
            }
            if (TextUtils.isEmpty(editable) && clearButton.getVisibility() == View.VISIBLE) {
                AnimationUtils.hideView(clearButton);
                AnimationUtils.showView(searchIcon);
            }
            if (!TextUtils.isEmpty(editable) && clearButton.getVisibility() != View.VISIBLE) {
                AnimationUtils.showView(clearButton);
                AnimationUtils.hideView(searchIcon);
            }
        }
    };

    // state
    private int keyboardOffset = -1;
    /**
     * The last keyboard state seen by onKeyboardHeightChanged, so only shown/hidden transitions
     * act.
     */
    private boolean keyboardVisible = false;

    // views
    private EditText editText;
    private View clearButton;
    private View searchIcon;
    private ViewGroup editLayout;

    // callback
    private SearchQueryListener queryListener;

    public RecyclerSearchView(Context context) {
        super(context);
    }

    public RecyclerSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * hidden=true animates from the hide-shadow margin to the normal margin, bringing the shadow
     * back; false does the reverse. Both the left and right margins get the same value on every
     * frame.
     */
    private void animateMargins(boolean hidden, int duration) {
        int startMargin;
        int endMargin;
        if (hidden) {
            startMargin = getResources().getDimensionPixelSize(R.dimen.recycler_search_horizontal_margin_hide_shadow);
            endMargin = getResources().getDimensionPixelSize(R.dimen.recycler_search_horizontal_margin);
        } else {
            startMargin = getResources().getDimensionPixelSize(R.dimen.recycler_search_horizontal_margin);
            endMargin = getResources().getDimensionPixelSize(R.dimen.recycler_search_horizontal_margin_hide_shadow);
        }
        ValueAnimator hideMarginAnimator = ObjectAnimator.ofInt(startMargin, endMargin).setDuration(duration);
        hideMarginAnimator.addUpdateListener(valueAnimator -> {
            int margin = (int) valueAnimator.getAnimatedValue();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) editLayout.getLayoutParams();
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            editLayout.setLayoutParams(lp);
        });
        hideMarginAnimator.start();
    }

    /**
     * An offset of 0 means there is no keyboard shift to undo. Otherwise the shift is added back
     * in one step rather than animated.
     */
    public void hideSilently() {
        if (keyboardOffset == 0) {
            return;
        }
        // hide immediately from user
        setY(getY() + keyboardOffset);

        // Zero-duration animators restore the shadow margins and the bottom margin.
        // hideWithAnimation still returns early when the bottom margin already has its initial
        // value.
        animateMargins(true, 0);
        hideWithAnimation(0);

        keyboardOffset = 0;
        keyboardVisible = false;
    }

    /**
     * Returns early when the bottom margin is already at its initial value, leaving visibility
     * unchanged. Otherwise it animates the margin back and sets GONE at the end.
     */
    public void hideWithAnimation(int duration) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int bottomMargin = layoutParams.bottomMargin;

        int startupBottomMargin = getResources().getDimensionPixelSize(R.dimen.recycler_search_initial_margin_bottom);
        if (bottomMargin == startupBottomMargin) {
            return;
        }
        ValueAnimator alphaAnimator = ObjectAnimator.ofInt(bottomMargin, startupBottomMargin).setDuration(duration);
        alphaAnimator.addUpdateListener(new BottomMarginUpdater());
        Animations.doOnEnd(alphaAnimator, () -> setVisibility(View.GONE));
        alphaAnimator.start();
    }

    /**
     * Removes the watcher added in onFinishInflate.
     */
    @Override
    protected void onDetachedFromWindow() {
        editText.removeTextChangedListener(textWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        editLayout = ViewUtil.findViewById(this, R.id.recycler_search_view_edit_layout);
        editText = ViewUtil.findViewById(this, R.id.search_edit_text);
        // Returning true consumes the search action, so the keyboard's search key triggers nothing
        // further; other actions keep their default handling.
        editText.setOnEditorActionListener((v, actionId, event) -> actionId == EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(textWatcher);

        searchIcon = ViewUtil.findViewById(this, R.id.recycler_search_view_search_icon);

        clearButton = ViewUtil.findViewById(this, R.id.recycler_search_view_clear_button);
        // Clearing goes through the watcher, so the listener receives "" and the search icon
        // returns.
        clearButton.setOnClickListener(view -> editText.setText(""));
    }

    /**
     * A height change while the keyboard stays visible is ignored. On show, offsetDiff is the
     * height plus the shadow dimension, for example 700 + 16 = 716, which moves the view up 716
     * px. On hide, offsetDiff is the negated stored offset, so yBy(716) moves it back and the end
     * action then sets the offset to 0.
     */
    public void onKeyboardHeightChanged(int height) {
        boolean newKeyboardVisible = height > 0;
        if (keyboardVisible == newKeyboardVisible) {
            return;
        }
        keyboardVisible = newKeyboardVisible;

        int animationDuration = getResources().getInteger(R.integer.short_animation_duration);
        int offsetDiff;
        if (height != 0) { // Hide shadow on the sides
            animateMargins(false, animationDuration);

            offsetDiff = height +
                    getResources().getDimensionPixelSize(R.dimen.recycler_search_bottom_margin_hide_shadow);
        } else { // Show shadow
            animateMargins(true, animationDuration);
            offsetDiff = -keyboardOffset;
        }
        keyboardOffset = offsetDiff;
        animate().yBy(-offsetDiff)
                .setDuration(getResources().getInteger(R.integer.medium_animation_duration))
                .withEndAction(() -> {
                    if (height == 0) {
                        keyboardOffset = 0;
                    }
                })
                .start();
    }

    /**
     * The watcher is detached while clearing, so neither the query callback nor the icon swap
     * runs.
     */
    public void reset() {
        editText.removeTextChangedListener(textWatcher);
        editText.setText("");
        editText.addTextChangedListener(textWatcher);
    }

    public void setOnSearchQueryChangedListener(SearchQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    /**
     * A bottom margin of 0 means the box is already shown. Otherwise it becomes visible at once,
     * and the margin animates to 0 after the given delay.
     */
    public void showWithAnimation(int duration, int delay) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int bottomMargin = layoutParams.bottomMargin;
        if (bottomMargin == 0) {
            return;
        }

        setVisibility(View.VISIBLE);

        ValueAnimator alphaAnimator = ObjectAnimator.ofInt(bottomMargin, 0).setDuration(duration);
        alphaAnimator.setStartDelay(delay);
        alphaAnimator.addUpdateListener(new BottomMarginUpdater());
        alphaAnimator.start();
    }

    /**
     * Writes each animated value into this view's bottom margin; setLayoutParams makes the change
     * take effect in layout.
     */
    private class BottomMarginUpdater implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int bottomMargin = (int) valueAnimator.getAnimatedValue();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives the full text after every edit.
     */
    public interface SearchQueryListener {

        void onSearchQueryChanged(String query);
    }
}
