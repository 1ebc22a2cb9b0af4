// Stand-in for the Chromium engine (not served): omnibox suggestions.
package org.chromium.chrome.browser.omnibox;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.chromium.chrome.browser.profiles.Profile;

public class AutocompleteController {
    /** Suggestion types: the typed text as a URL, the typed text as a search. */
    private static final int URL_WHAT_YOU_TYPED = 0;
    private static final int SEARCH_WHAT_YOU_TYPED = 8;

    private static final Pattern SCHEME = Pattern.compile("[A-Za-z][A-Za-z0-9+.-]*");
    private static final Pattern HOST = Pattern.compile("(?i)localhost|\\d{1,3}(\\.\\d{1,3}){3}"
            + "|([\\p{L}0-9]([\\p{L}0-9-]*[\\p{L}0-9])?\\.)+(\\p{L}{2,63}|xn--[a-z0-9-]+)\\.?");

    public interface OnSuggestionsReceivedListener {
        void onSuggestionsReceived(List<OmniboxSuggestion> suggestions, String inlineAutocompleteText);
    }

    private final OnSuggestionsReceivedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AutocompleteController(OnSuggestionsReceivedListener listener) {
        mListener = listener;
    }

    public void start(Profile profile, String url, String text, boolean preventInlineAutocomplete) {
        stop(false);
        List<OmniboxSuggestion> suggestions = new ArrayList<>();
        String typed = text == null ? "" : text.trim();
        if (!typed.isEmpty()) {
            String typedUrl = nativeQualifyPartialURLQuery(typed);
            suggestions.add(typedUrl != null
                    ? new OmniboxSuggestion(URL_WHAT_YOU_TYPED, typed, typedUrl)
                    : new OmniboxSuggestion(SEARCH_WHAT_YOU_TYPED, typed, null));
        }
        mHandler.post(() -> mListener.onSuggestionsReceived(suggestions, ""));
    }

    /** Drops results not yet delivered. */
    public void stop(boolean clear) {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the URL for text that names a host (a domain, localhost or an IPv4 address, with
     * optional scheme, port and path); null for anything else. Without a scheme, http is used.
     */
    public static String nativeQualifyPartialURLQuery(String query) {
        String text = query == null ? "" : query.trim();
        if (text.isEmpty() || text.matches(".*\\s.*")) return null;
        int schemeEnd = text.indexOf("://");
        if (schemeEnd >= 0 && !SCHEME.matcher(text.substring(0, schemeEnd)).matches()) return null;
        String rest = schemeEnd >= 0 ? text.substring(schemeEnd + 3) : text;
        int hostEnd = rest.length();
        for (char c : new char[] {'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < hostEnd) hostEnd = i;
        }
        String host = rest.substring(rest.lastIndexOf('@', hostEnd) + 1, hostEnd).replaceFirst(":\\d{1,5}$", "");
        if (!HOST.matcher(host).matches()) return null;
        if (schemeEnd >= 0) return text;
        return "http://" + text + (hostEnd == rest.length() ? "/" : "");
    }
}
