/*
 * Sets a bundled font on a TextView chosen by integer key. Each Typeface is loaded from assets the
 * first time its key is used and cached in a static SparseArray, so later calls reuse the same
 * instance. A key with no asset path leaves the view unchanged. applyRobotoLightFont uses the
 * system sans-serif-light family instead of an asset.
 */
package tech.almevio.ui.util;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * Utility functions for getting the correct typeface.
 */
public final class TypefaceUtils {
    public static final int OPENSANS_SEMIBOLD = 102;
    /**
     * Holds one Typeface per key for the life of the process; entries are never removed.
     */
    private static final SparseArray<Typeface> typefaceCache = new SparseArray<>();

    private TypefaceUtils() {
    }

    public static void applyCustomFont(TextView textView, int fontKey) {
        Typeface current = typefaceCache.get(fontKey);
        if (current != null) {
            textView.setTypeface(current);
            return;
        }

        String fontPath = null;

        // Maps keys to asset paths; only OPENSANS_SEMIBOLD has a named constant, the rest are
        // matched as literals.
        switch (fontKey) {
            case 100:
                fontPath = "fonts/OpenSans-Regular.ttf";
                break;
            case 101:
                fontPath = "fonts/OpenSans-Bold.ttf";
                break;
            case OPENSANS_SEMIBOLD:
                fontPath = "fonts/OpenSans-Semibold.ttf";
                break;
            case 200:
                fontPath = "fonts/Merriweather-Regular.ttf";
                break;
            case 302:
                fontPath = "fonts/SourceCodePro-Light.ttf";
                break;
            case 400:
                fontPath = "fonts/RobotoMono-Regular.ttf";
                break;
        }

        // An unmatched key leaves fontPath null, so nothing is loaded, cached or applied.
        if (TextUtils.isEmpty(fontPath)) {
            return;
        }

        Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fontPath);
        typefaceCache.put(fontKey, typeface);
        textView.setTypeface(typeface);
    }

    public static void applyRobotoLightFont(TextView textView) {
        Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
        textView.setTypeface(font);
    }

}
