/*
 * Adds a swipe menu to a multi-select row. The SwipeMenuLayout reports offsets and full swipes
 * back to this holder through SwipeCallback. An open offset shows the shadows and menu background,
 * blocks clicks and gives the content a plain color. Offset zero restores the normal state. A full
 * swipe reads the item stored as the content view's tag by bind and passes it to the dismiss
 * listener.
 */
package tech.almevio.ui.screen.common.recyclerview.holder;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import tech.almevio.R;
import tech.almevio.app.log.Trace;
import tech.almevio.ui.screen.common.recyclerview.multiselect.OnHolderSelectedListener;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableItem;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.OnDismissListener;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.SwipeCallback;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.SwipeMenuLayout;
import tech.almevio.ui.util.ViewUtil;

public abstract class SwipeHolder<Item extends SelectableItem> extends MultiSelectHolder<Item> implements SwipeCallback {

    protected final SwipeMenuLayout swipeMenuLayout;
    /**
     * Records whether the selectable background is currently applied, so the background is only
     * changed when the offset moves between zero and nonzero.
     */
    protected boolean selectableBackground;
    private final OnDismissListener<Item> dismissListener;
    private final ViewGroup contentView;

    public SwipeHolder(View itemView, OnHolderSelectedListener selectedListener, OnDismissListener<Item> dismissListener) {
        super(itemView, selectedListener);
        swipeMenuLayout = ViewUtil.findViewById(itemView, R.id.swipe_view_layout);
        swipeMenuLayout.setSwipeCallback(this);
        contentView = ViewUtil.findViewById(itemView, R.id.swipe_view_content);
        this.dismissListener = dismissListener;
    }

    @Override
    protected ViewGroup getContentLayout() {
        return contentView;
    }

    @Override
    public void onSwipeChanged(int offset) {
        // The sign is dropped, so offsets of -40 and 40 give the same result.
        offset = Math.abs(offset);
        getContentLayout().setLayoutTransition(null);
        Drawable background = null;
        if (offset > 0) {
            showShadows();
            background = ContextCompat.getDrawable(itemView.getContext(), R.drawable.menu_right_background);
        } else {
            hideShadows();
        }
        swipeMenuLayout.setBackground(background);
        // Taps and long presses work only when the row is fully closed, so they cannot fire during
        // a swipe.
        getContentLayout().setLongClickable(offset == 0);
        getContentLayout().setClickable(offset == 0);
        updateContentViewBackground(Math.abs(offset));
    }

    @Override
    public void onSwipedOut() {
        // The tag is the item that bind last stored on the content layout.
        Item item = (Item) getContentLayout().getTag();
        Trace.logEvent("SwipeHolder#onSwipedOut: item=" + item.toString());
        dismissListener.onItemDismissed(itemView, item);
    }

    protected void updateContentViewBackground(int offset) {
        // The flag starts false, so the first call with offset 0 applies the selectable
        // background. Repeated calls with the same kind of offset change nothing.
        if (offset == 0 && !selectableBackground) {
            selectableBackground = true;
            contentView.setBackgroundResource(R.drawable.white_four_selectable_background);
        } else if (offset != 0 && selectableBackground) {
            selectableBackground = false;
            //noinspection ResourceAsColor
            contentView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white_four));
        }
    }
}
