/*
 * A LinearLayout that slides vertically to reveal the browser menu, driven by translationY in the
 * range from fullMenuTranslation (negative, fully open) up to 0 (closed and GONE). Drags that it
 * handles itself, or that BrowseSmallOmniboxTouchListener forwards through moveViewsToTranslation
 * and setTouchEnabled, move it directly. On release it snaps open or closed by fling speed or by
 * fullOpenThreshold and notifies the optional listeners. Views attached with the with* methods
 * follow each move. While keyboardTranslation is nonzero after bindToKeyboard, touch handling
 * falls back to LinearLayout defaults until restoreAfterKeyboardHidden or smoothCloseMenu clears
 * it.
 */
package tech.almevio.ui.screen.tabs.browser.menu;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import tech.almevio.R;
import tech.almevio.ui.screen.common.omnibox.web.WebOmniboxView;
import tech.almevio.ui.screen.common.shadow.ShadowView;
import tech.almevio.ui.screen.tabs.browser.OmniboxVisibilityListener;
import tech.almevio.ui.util.animation.Animations;
import tech.almevio.ui.util.animation.IntegerDifferenceTypeEvaluator;
import tech.almevio.util.MathUtils;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;

public class BrowserOmniboxTouchLayout extends LinearLayout {
    /**
     * Negative: the full menu height in pixels taken as an upward offset, i.e. the fully open
     * position; e.g. a 300px height gives -300.
     */
    private final int fullMenuTranslation;
    /**
     * Distance from 0 past which a release snaps fully open instead of closing.
     */
    private final int fullOpenThreshold;
    private final int omniboxHeight;
    private final int securityPopupOffset;
    private OnContextMenuLayoutCloseListener closeListener;
    private OnContextMenuLayoutOpenListener openListener;
    /**
     * While true, moveViewsToTranslation leaves the small omnibox alone, and a close does not
     * report the omnibox as hidden.
     */
    private boolean keyboardShown = false;
    /**
     * Starts false. BrowseSmallOmniboxTouchListener turns it off on its own touch down and back on
     * when its gesture ends; while it is off, this layout intercepts and consumes every touch.
     */
    private boolean touchEnabled = false;
    private OmniboxVisibilityListener visibilityListener;
    /**
     * Upward shift applied by bindToKeyboard; nonzero means the layout is lifted above the
     * keyboard.
     */
    private int keyboardTranslation = 0;
    private ShadowView shadowView;
    private View smallOmniboxView;
    private WebOmniboxView webOmniboxView;
    private View securityInfoPopup;
    /**
     * Holds only the animator started by animateTranslationTo, so a new target or a cancel gesture
     * can stop it.
     */
    private ValueAnimator translationAnimator;
    private boolean isDragging;
    /**
     * Raw Y of the previous drag step; each move applies only the change since then.
     */
    private int lastTouchY;
    private int touchSlop;
    /**
     * Raw Y of the gesture's down event. It is set only in onInterceptTouchEvent and used for the
     * slop checks there and on release.
     */
    private int touchStartY;
    private VelocityTracker velocityTracker;

    public BrowserOmniboxTouchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowserOmniboxTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        fullMenuTranslation = - getResources().getDimensionPixelSize(R.dimen.context_menu_full_height);
        fullOpenThreshold = getResources().getDimensionPixelSize(R.dimen.minimal_omnibox_translation_to_show_full);
        omniboxHeight = getResources().getDimensionPixelSize(R.dimen.web_omnibox_with_all_margins_height);
        securityPopupOffset = getResources().getDimensionPixelSize(R.dimen.security_popup_overlay);
    }

    /**
     * Each update adds the animated value to the current translationY instead of setting it,
     * bypassing moveViewsToTranslation. The move is therefore not clamped and does not change
     * visibility or the attached views. It is also not stored in translationAnimator, so
     * animateTranslationTo cannot cancel it.
     */
    private void animateTranslationBy(int plusTranslation, Runnable onEnd) {
        int duration = getResources().getInteger(R.integer.medium_animation_duration);
        ValueAnimator valueAnimator = ObjectAnimator.ofInt(0, plusTranslation).setDuration(duration);
        valueAnimator.setEvaluator(new IntegerDifferenceTypeEvaluator());
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int translationTo = (Integer) valueAnimator1.getAnimatedValue();
            setTranslationY(getTranslationY() + translationTo);
        });

        if (onEnd != null) {
            Animations.doOnEnd(valueAnimator, onEnd);
        }

        valueAnimator.start();
    }

    private void animateTranslationTo(int targetTranslation, Runnable onEnd) {
        // Only one of these animations runs at a time; a new target stops the old one where it is
        // and starts from the current translation.
        if (translationAnimator != null && translationAnimator.isRunning()) {
            translationAnimator.cancel();
        }

        translationAnimator = ValueAnimator.ofInt((int) getTranslationY(), targetTranslation);
        translationAnimator.addUpdateListener(valueAnimator1 -> {
            int translationTo = (Integer) valueAnimator1.getAnimatedValue();
            // Going through moveViewsToTranslation keeps every frame clamped and keeps the shadow,
            // small omnibox and popup in step.
            moveViewsToTranslation(translationTo);
        });

        // Duration scales with the share of the full travel still to cover; e.g. 150px left of a
        // 300px menu gives 0.5 before MathUtils.inBounds applies the 0.7 and 1 limits.
        double durationRatio = Math.abs(getTranslationY() - targetTranslation) * 1. / Math.abs(fullMenuTranslation);
        int baseDuration = getResources().getInteger(R.integer.medium_animation_duration);
        int duration = (int) (baseDuration * MathUtils.inBounds(durationRatio, 0.7, 1));
        translationAnimator.setDuration(duration);

        if (onEnd != null) {
            // The field is cleared on this path only, when an end callback is given.
            Animations.doOnEnd(translationAnimator, () -> {
                onEnd.run();
                translationAnimator = null;
            });
        }

        translationAnimator.start();
    }

    public void bindToKeyboard(int keyboardHeight) {
        // Adds the keyboard and omnibox heights to the current offset; e.g. translation 0, a
        // keyboard of 800px and an omnibox of 56px give 856, and the layout moves up by that
        // amount. The stored value is what restoreAfterKeyboardHidden moves back down.
        keyboardTranslation = (int)(getTranslationY() + keyboardHeight + omniboxHeight);
        animateTranslationBy(- keyboardTranslation, null);
    }

    public void moveViewsToTranslation(int translationY) {
        // Clamps into [fullMenuTranslation, 0]; e.g. -400 with a -300 limit becomes -300, and 50
        // becomes 0. Exactly 0 hides the layout.
        translationY = Math.min(Math.max(translationY, fullMenuTranslation), 0);
        setTranslationY(translationY);
        setVisibility(translationY == 0 ? View.GONE : View.VISIBLE);

        if (shadowView != null) {
            // The shadow shows once the layout has moved at least one omnibox height.
            shadowView.animateAppearance(Math.abs(translationY) >= omniboxHeight);
        }
        if (smallOmniboxView != null && !keyboardShown) {
            // The small omnibox hides past half an omnibox height, e.g. beyond 28px for a 56px
            // omnibox.
            if (Math.abs(translationY) > omniboxHeight / 2) {
                smallOmniboxView.setVisibility(View.GONE);
            } else {
                smallOmniboxView.setVisibility(View.VISIBLE);
            }
        }
        if (securityInfoPopup != null) {
            // getY includes the translation, so the popup's bottom edge stays securityPopupOffset
            // pixels below this layout's top as it moves.
            securityInfoPopup.setY(getY() - securityInfoPopup.getHeight() + securityPopupOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While lifted for the keyboard, the layout behaves as a plain LinearLayout.
        if (keyboardTranslation != 0) {
            return super.onInterceptTouchEvent(ev);
        }

        // Taking every touch sends it to onTouchEvent, which consumes it while touch is disabled,
        // so children get nothing while the small omnibox handles a gesture.
        if (!touchEnabled) {
            return true;
        }


        boolean result = super.onInterceptTouchEvent(ev);
        boolean isMove = false;
        final int action = ev.getAction();
        lastTouchY = (int) ev.getRawY();

        switch (action) {
            case ACTION_DOWN: {
                // The down position anchors the slop check for the whole gesture; the tracker is
                // reused across gestures and cleared here.
                touchStartY = (int) ev.getRawY();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                break;
            }
            case ACTION_MOVE: {
                // Measured from the down position, not from the last move. Returning true takes
                // the gesture from the children, and later events go to onTouchEvent.
                int dy = (int) (ev.getRawY() - touchStartY);
                if (Math.abs(dy) > touchSlop) {
                    isMove = true;
                }
                return isMove;
            }
            case ACTION_UP: {
                // Up breaks out to feed the tracker only when one exists.
                if (velocityTracker != null) {
                    break;
                }
                return false;
            }
            case ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (translationAnimator != null && translationAnimator.isRunning()) {
                    translationAnimator.cancel();
                    translationAnimator = null;
                }
                return false;
            }
            default:
                return result;
        }

        // Reached only from down and up, where the tracker exists.
        velocityTracker.addMovement(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboardTranslation != 0) {
            return super.onTouchEvent(event);
        }

        if (!touchEnabled) {
            return true;
        }

        // Shifts the event's location by the current translation before it is handled and passed
        // to the base handler.
        event.offsetLocation(0, getTranslationY());
        MotionEvent cancelEvent;
        int dyMove;
        switch (event.getAction()) {
            case ACTION_DOWN: {
                lastTouchY = (int) event.getRawY();
                break;
            }
            case ACTION_MOVE: {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }

                // Positive when the finger moves up, which lowers translationY and opens the menu
                // further; e.g. lastTouchY 500 and a move to 470 give 30, taking -100 to -130.
                dyMove = (int) (lastTouchY - event.getRawY());
                if (!isDragging && Math.abs(dyMove) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        // Once dragging, the parent is asked not to intercept, so it cannot take
                        // the drag midway.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;
                }

                if (isDragging) {
                    moveViewsToTranslation((int) (getTranslationY() - dyMove));
                    lastTouchY = (int) event.getRawY();
                }
                break;
            }
            case ACTION_CANCEL:
                isDragging = false;
                // A cancel stops a running snap where it is; otherwise it snaps to whichever state
                // the threshold picks.
                if (translationAnimator != null && translationAnimator.isRunning()) {
                    translationAnimator.cancel();
                    translationAnimator = null;
                } else {
                    smoothChangeMenuState();
                }
                break;

            case ACTION_UP:
                final ViewParent parent = getParent();
                // Lets the parent intercept again for later gestures.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }

                dyMove = (int) (touchStartY - event.getRawY());
                int yVelocity = 0;
                isDragging = false;

                if (velocityTracker != null) {
                    // A unit of 1000 gives pixels per second; a negative Y velocity means an
                    // upward fling.
                    velocityTracker.computeCurrentVelocity(1000);
                    yVelocity = (int) velocityTracker.getYVelocity();
                }

                // Faster than 500 px/s, direction alone decides; slower releases fall back to the
                // threshold.
                if (Math.abs(yVelocity) > 500) {
                    if (yVelocity < 0) {
                        smoothOpenFullMenu();
                    } else {
                        smoothCloseMenu();
                    }
                } else {
                    smoothChangeMenuState();
                }

                // After a real drag, the base handler gets a cancel copy instead of the up, so it
                // does not treat the gesture as a tap; the copy is recycled after use.
                if (Math.abs(dyMove) > touchSlop) {
                    cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(ACTION_CANCEL);
                    boolean handled = super.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    return handled;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void openFullMenu() {
        // Jumps straight to the open position without animation or listener calls.
        setVisibility(View.VISIBLE);
        moveViewsToTranslation(fullMenuTranslation);
    }

    public void restoreAfterKeyboardHidden(){
        // There is nothing to undo if the layout was not lifted.
        if (keyboardTranslation == 0) {
            return;
        }

        animateTranslationBy(keyboardTranslation,
                () -> {
                    // keyboardTranslation is already 0 when this runs, so the check passes only
                    // when the translation has returned to 0; the layout then hides and reports
                    // the omnibox gone.
                    if (Math.abs(keyboardTranslation) >= Math.abs(getTranslationY())) {
                        if (shadowView != null) {
                            shadowView.animateAppearance(false);
                        }
                        if (visibilityListener != null) {
                            visibilityListener.onOmniboxVisibilityChanged(false);
                        }
                        setVisibility(View.GONE);
                    }
                });

        // Cleared right away, so touch handling returns to the drag logic while the move back
        // animates.
        keyboardTranslation = 0;
    }

    public void setIsKeyboardShown(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    public void setOmniboxVisibilityListener(OmniboxVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setOnContextMenuLayoutCloseListener(OnContextMenuLayoutCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnContextMenuLayoutOpenListener(OnContextMenuLayoutOpenListener openListener) {
        this.openListener = openListener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void smoothChangeMenuState() {
        // E.g. with a 100px threshold, a release at -80 closes and one at -120 opens fully.
        if (Math.abs(getTranslationY()) < fullOpenThreshold) {
            smoothCloseMenu();
        } else {
            smoothOpenFullMenu();
        }
    }

    public void smoothCloseMenu() {
        // Clearing this first re-enables drag handling even if the layout was lifted for the
        // keyboard.
        keyboardTranslation = 0;
        animateTranslationTo(0,
                () -> {
                    // The reset, hiding and close callbacks wait for the slide to finish.
                    if (webOmniboxView != null) {
                        webOmniboxView.reset();
                    }

                    setVisibility(View.GONE);
                    if (closeListener != null) {
                        closeListener.onContextMenuLayoutClosed();
                    }
                    if (visibilityListener != null && !keyboardShown) {
                        visibilityListener.onOmniboxVisibilityChanged(false);
                    }
                });
    }

    public void smoothOpenFullMenu() {
        setVisibility(View.VISIBLE);

        // Listeners hear about the opening before the slide starts.
        if (openListener != null) {
            openListener.onContextMenuLayoutOpened();
        }
        if (visibilityListener != null) {
            visibilityListener.onOmniboxVisibilityChanged(true);
        }

        animateTranslationTo(fullMenuTranslation, null);
    }

    public void startOmniboxEditing() {
        // Shows the layout and the keyboard without moving it; the translation stays as it is.
        setVisibility(View.VISIBLE);
        if (webOmniboxView != null) {
            webOmniboxView.showKeyboard();
        }
        if (shadowView != null) {
            shadowView.animateAppearance(true);
        }
        if (visibilityListener != null) {
            visibilityListener.onOmniboxVisibilityChanged(true);
        }
        if (openListener != null) {
            openListener.onContextMenuLayoutOpened();
        }
    }

    /**
     * The with* setters return this for chaining; each attached view is optional, and every use
     * checks it for null.
     */
    public BrowserOmniboxTouchLayout withSecurityInfoPopup(View popupView) {
        this.securityInfoPopup = popupView;
        return this;
    }

    public BrowserOmniboxTouchLayout withShadowView(ShadowView shadowView) {
        this.shadowView = shadowView;
        return this;
    }

    public BrowserOmniboxTouchLayout withSmallOmniboxView(View view) {
        this.smallOmniboxView = view;
        return this;
    }

    public BrowserOmniboxTouchLayout withWebOmniboxView(WebOmniboxView omniboxView) {
        this.webOmniboxView = omniboxView;
        return this;
    }

    public interface OnContextMenuLayoutCloseListener {
        void onContextMenuLayoutClosed();
    }

    public interface OnContextMenuLayoutOpenListener {
        void onContextMenuLayoutOpened();
    }
}
