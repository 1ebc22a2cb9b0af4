package tech.almevio.ui.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * View helpers: typed lookups, clipboard, screen and bar sizes, text and padding scaling.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * The result is typed by the assignment, so a wrong type fails with ClassCastException there.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * The theme's actionBarSize in pixels, or 0 when the theme does not define it.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * A copy of the view's drawing cache, so it stays valid after the cache is released. Null when
     * the view cannot be drawn (for example before its first layout).
     */
    public static Bitmap getDrawingCache(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        Bitmap copy = cache == null ? null : Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        return copy;
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getScreenWidthPx(Context context) {
        return getScreenSize(context).x;
    }

    /**
     * The system status_bar_height dimen, or 0 when the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Scales the current text size by a percentage: 100 keeps it, 150 makes it half as large again.
     */
    public static void multiplyTextSize(TextView textView, int percent) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * percent / 100f);
    }

    /**
     * The dimen is a float fraction of the screen width (0.1 = 10 %), used as the left and the
     * right padding. Top and bottom padding are kept.
     */
    public static void setViewPaddingPercent(View view, int dimenId) {
        Context context = view.getContext();
        int padding = (int) (getScreenWidthPx(context) * Resources.getFloatFromDimens(context, dimenId));
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }
}
