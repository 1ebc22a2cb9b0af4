/*
 * Bottom bar for multi-select mode with a select-all checkbox, a cancel button and a delete
 * button, each forwarded to an optional MultiSelectContextMenuListener. Showing and hiding run as
 * alpha fades using the short animation duration resource. Visibility switches to VISIBLE before a
 * fade-in and to GONE after a fade-out. Select-all changes go through one shared listener field
 * that can be detached to change the box without a callback.
 */
package tech.almevio.ui.screen.common.bottombar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.util.ViewUtil;

public class MultiSelectBottomBar extends RelativeLayout {

    private CheckBox selectAllCheckBox;

    /**
     * May be null; every callback path checks it, so clicks with no listener do nothing.
     */
    @Nullable
    private MultiSelectContextMenuListener contextMenuListener;

    public MultiSelectBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MultiSelectBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.multi_select_bottom_bar, this, true);

        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_background));

        selectAllCheckBox = ViewUtil.findViewById(this, R.id.multi_select_bottom_bar_checkbox);
        View selectAllButton = ViewUtil.findViewById(this, R.id.multi_select_bottom_bar_check_all);
        // The whole select-all row toggles the checkbox, which then reports through
        // checkedChangeListener as a direct tap would.
        selectAllButton.setOnClickListener(view -> selectAllCheckBox.toggle());

        TextView cancelButton = ViewUtil.findViewById(this, R.id.multi_select_bottom_bar_cancel_button);
        TextView deleteButton = ViewUtil.findViewById(this, R.id.multi_select_bottom_bar_delete_button);

        // Field initializers run before the constructor body calls initViews, so
        // checkedChangeListener is already non-null here though it is declared below.
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        cancelButton.setOnClickListener(view -> {
            if (contextMenuListener != null) {
                contextMenuListener.onCancelButtonClick();
            }
        });

        deleteButton.setOnClickListener(view -> {
            if (contextMenuListener != null) {
                contextMenuListener.onDeleteButtonClick();
            }
        });
    }

    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, checked) -> {
        if (contextMenuListener != null) {
            contextMenuListener.onSelectAllClick(checked);
        }
    };

    public void hide() {
        // Alpha is zeroed too, so a later showWithAnimation fades in from fully transparent.
        setAlpha(0);
        setVisibility(View.GONE);
    }

    /**
     * Visibility becomes GONE only in the end action, so the bar stays laid out while it fades.
     */
    public void hideWithAnimation() {
        int animDuration = getResources().getInteger(R.integer.short_animation_duration);

        animate().alpha(0)
                .setDuration(animDuration)
                .withEndAction(() -> setVisibility(View.GONE))
                .start();

    }

    public void setContextMenuListener(@Nullable MultiSelectContextMenuListener contextMenuListener) {
        this.contextMenuListener = contextMenuListener;
    }

    public void showWithAnimation() {
        // Reset with the listener attached, so a box left checked reports onSelectAllClick(false)
        // when the bar is shown again.
        selectAllCheckBox.setChecked(false);
        setVisibility(View.VISIBLE);

        int animDuration = getResources().getInteger(R.integer.short_animation_duration);

        animate().alpha(1)
                .setDuration(animDuration)
                .start();
    }

    public void uncheckSelectAllSilently() {
        // The listener is detached around the change so no onSelectAllClick fires, then the same
        // instance is restored.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(false);
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }
}
