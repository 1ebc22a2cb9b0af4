/*
 * Measures the soft keyboard by showing an invisible popup, zero width and full height, that the
 * window system resizes when the keyboard appears. On every layout of the popup it subtracts the
 * bottom of the popup's visible frame from the screen height. It sends that height with the
 * current orientation to the broadcaster. start() needs the activity's content view attached to a
 * window; close() dismisses the popup.
 */
package tech.almevio.ui.util.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import tech.almevio.R;

public class KeyboardHeightProvider extends PopupWindow {
    private final View contentView;
    private final Activity activity;
    private final KeyboardInfoBroadcaster broadcaster;
    private View popupView;

    public KeyboardHeightProvider(Activity activity, KeyboardInfoBroadcaster broadcaster) {
        super(activity);
        this.activity = activity;
        this.broadcaster = broadcaster;
        contentView = activity.findViewById(android.R.id.content);
    }

    private void dispatchKeyboardInfo(int keyboardHeight, int screenOrientation) {
        broadcaster.dispatch(new KeyboardInfo(keyboardHeight, screenOrientation));
    }

    private void reportKeyboardHeight() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        // With a 1920-pixel screen and a visible frame ending at 1200, the height is 720. With no
        // keyboard the frame reaches the screen bottom, giving 0.
        int keyboardHeight = screenSize.y - rect.bottom;
        int orientation = getScreenOrientation();

        dispatchKeyboardInfo(keyboardHeight, orientation);
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    public void close() {
        dismiss();
    }

    public void start() {
        // Prevents a second popup and any show before the content view has a window token, which
        // showing a popup requires.
        if (!isShowing() && contentView.getWindowToken() != null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.popup_for_keyboard_height_provider, null, false);

            setContentView(popupView);

            // ADJUST_RESIZE makes the popup shrink above the keyboard, so its visible frame tracks
            // the keyboard. The zero width below keeps the popup from covering content.
            setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );

            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            setWidth(0);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);

            popupView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (popupView != null) {
                    reportKeyboardHeight();
                }
            });

            // A transparent background keeps the popup itself from drawing anything.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
