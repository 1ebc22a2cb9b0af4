/*
 * Turns omnibox autocomplete suggestions into BaseOmniboxTipItem rows. searchHints starts the
 * query at call time, not on subscription, and maps every list the helper's shared stream emits,
 * so a subscription also receives lists produced for later terms.
 */
package tech.almevio.interactor.search;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.omnibox.OmniboxSuggestion;

import tech.almevio.R;
import tech.almevio.ui.screen.common.omnibox.base.tips.BaseOmniboxTipItem;

public class SearchRepository {
    private final SearchAutocomplete helper;

    public static final int MAX_SEARCH_RESULTS_LIMIT = 5;

    SearchRepository(SearchAutocomplete helper) {
        this.helper = helper;
    }

    public Observable<List<BaseOmniboxTipItem>> searchHints(String term) {
        helper.start(term);
        return helper.getSuggestions().map(suggestions -> {
            List<BaseOmniboxTipItem> results = new ArrayList<>();
            int keepOfType = 0;
            // Walking backwards and inserting URL items at 0 and search items at keepOfType, the
            // count of URL items seen so far, keeps each group in its received order with URL
            // items first; for example, search S1, URL U1, search S2 yields U1, S1, S2.
            for (int index = suggestions.size() - 1; index >= 0; index--) {
                OmniboxSuggestion omniboxSuggestion = suggestions.get(index);
                String displayText = omniboxSuggestion.getDisplayText();
                // Types 0 and 5 are shown as URL items at the top, the rest as search items after them
                if (omniboxSuggestion.getType() != 0 && omniboxSuggestion.getType() != 5) {
                    // Search items carry no URL and are flagged false, while URL items below carry
                    // their URL and are flagged true.
                    results.add(keepOfType, new BaseOmniboxTipItem(null, displayText, false, R.drawable.tip_search_icon_black, BaseOmniboxTipItem.ElementType.GOOGLE_TIP));
                } else {
                    String autocompleteUrl = omniboxSuggestion.getUrl();
                    results.add(0, new BaseOmniboxTipItem(autocompleteUrl, displayText, true, R.drawable.next_icon_black, BaseOmniboxTipItem.ElementType.GOOGLE_TIP));
                    keepOfType++;
                }
            }
            return results;
        });
    }

    public void stopAutocomplete() {
        helper.stop();
    }
}
