/*
 * Provides string helpers built on isEmpty, which treats null and zero length alike. Most helpers
 * return a neutral result (empty string, false, 0 or a default) for null input instead of failing.
 * fromHtml chooses the Html parsing call by platform version.
 */
package tech.almevio.ui.util;

import android.os.Build;
import android.text.Html;

/**
 * Utility functions for handling text.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * Uppercases only the first character: "abc" gives "Abc" and "a" gives "A"; null or "" gives
     * "".
     */
    public static String capitalizeFirstLetter(String s) {
        if (isEmpty(s))
            return "";
        else if (s.length() > 1)
            return Character.toUpperCase(s.charAt(0)) + s.substring(1);
        else
            return s.toUpperCase();
    }

    public static boolean containsIgnoreCase(String str, String search) {
        if (str == null || search == null)
            return false;
        // An empty search matches any non-null string, as String.contains("") does.
        if (isEmpty(search))
            return true;

        // Both sides are lowercased with the default locale before the substring test.
        return str.toLowerCase().contains(search.toLowerCase());
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;

        int length;
        // Two Strings use String.equals. Any other pair is compared by length and then char by
        // char, so a StringBuilder holding "ab" equals the String "ab".
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        } else {
            length = a.length();
            if (length != b.length())
                return false;

            for (int i = 0; i < length; ++i)
                if (a.charAt(i) != b.charAt(i))
                    return false;

            return true;
        }
    }

    public static CharSequence fromHtml(String htmlString) {
        if (isEmpty(htmlString))
            return "";

        // From API 24 the flagged overload is used; FROM_HTML_MODE_LEGACY keeps the same block
        // spacing as the older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(htmlString);
    }

    /**
     * Returns true if char sequence is null or zero length.
     *
     * @param str char sequence to check
     * @return true if null or zero length
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static int length(String s) {
        return isEmpty(s) ? 0 : s.length();
    }

    public static String prepareHtmlBrTags(String htmlString) {
        if (isEmpty(htmlString))
            return "";

        // replaceAll takes a regex, but "</br>" has no special characters, so each literal
        // occurrence becomes "<br>".
        return htmlString.replaceAll("</br>", "<br>");
    }

}
