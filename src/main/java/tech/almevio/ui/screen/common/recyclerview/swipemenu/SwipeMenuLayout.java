package tech.almevio.ui.screen.common.recyclerview.swipemenu;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import tech.almevio.R;
import tech.almevio.ui.util.animation.BaseAnimationListener;

/**
 * Row container whose content child (R.id.swipe_view_content) is dragged sideways by its
 * translationX. Any other child laid against the end edge is a menu: a swipe toward the start
 * opens the row by that child's width and leaves it open. With swipe-to-delete on, a swipe past
 * half the width in either direction throws the content out and reports onSwipedOut. Every offset
 * change goes to the SwipeCallback.
 */
public class SwipeMenuLayout extends FrameLayout {

    private final int touchSlop;
    private View content;
    private SwipeCallback swipeCallback;
    private boolean swipeEnabled = true;
    private boolean swipeToDeleteEnabled = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startOffset;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.swipe_view_content);
    }

    public void setSwipeCallback(SwipeCallback swipeCallback) {
        this.swipeCallback = swipeCallback;
    }

    /**
     * Disabling also closes an open row at once.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        if (!swipeEnabled && content != null && content.getTranslationX() != 0) {
            content.animate().cancel();
            setOffset(0);
        }
    }

    public void setSwipeToDeleteEnabled(boolean swipeToDeleteEnabled) {
        this.swipeToDeleteEnabled = swipeToDeleteEnabled;
    }

    /**
     * How far the row opens toward the start: from the left edge of the leftmost end-aligned
     * child other than the content to the right edge. 0 when there is no such child.
     */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content && child.getVisibility() != GONE
                    && child.getRight() >= getWidth() - getPaddingRight()
                    && child.getLeft() > getPaddingLeft()) {
                width = Math.max(width, getWidth() - child.getLeft());
            }
        }
        return width;
    }

    private boolean canSwipe() {
        return swipeEnabled && content != null && (swipeToDeleteEnabled || getMenuWidth() > 0);
    }

    private void setOffset(float offset) {
        content.setTranslationX(offset);
        if (swipeCallback != null) {
            swipeCallback.onSwipeChanged((int) offset);
        }
    }

    private void startDrag(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        startOffset = content == null ? 0 : content.getTranslationX();
        dragging = false;
    }

    /**
     * A move counts as a swipe once it passes the touch slop and is more horizontal than vertical;
     * from then on the parent list may not take the gesture.
     */
    private boolean checkDragStart(MotionEvent event) {
        float dx = event.getX() - downX;
        if (!dragging && canSwipe() && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(event.getY() - downY)) {
            dragging = true;
            content.animate().cancel();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(event);
            default:
                break;
        }
        return dragging;
    }

    /**
     * Touches reach here when no child takes them, e.g. on an open row whose content is not
     * clickable. A tap on an open row closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return canSwipe() || startOffset != 0;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(event)) {
                    float min = swipeToDeleteEnabled ? -getWidth() : -getMenuWidth();
                    float max = swipeToDeleteEnabled ? getWidth() : 0;
                    setOffset(Math.max(min, Math.min(max, startOffset + event.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    if (dragging) {
                        settle();
                    } else if (content.getTranslationX() != 0) {
                        animateTo(0, false);
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        float offset = content.getTranslationX();
        int menuWidth = getMenuWidth();
        if (swipeToDeleteEnabled && Math.abs(offset) >= getWidth() / 2f) {
            animateTo(Math.signum(offset) * getWidth(), true);
        } else if (menuWidth > 0 && offset <= -menuWidth / 2f) {
            animateTo(-menuWidth, false);
        } else {
            animateTo(0, false);
        }
    }

    private void animateTo(float target, final boolean swipedOut) {
        content.animate()
                .translationX(target)
                .setUpdateListener(animation -> setOffset(content.getTranslationX()))
                .setListener(new BaseAnimationListener() {
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        content.animate().setUpdateListener(null).setListener(null);
                        if (swipedOut && !cancelled && swipeCallback != null) {
                            swipeCallback.onSwipedOut();
                        }
                    }
                })
                .start();
    }
}
