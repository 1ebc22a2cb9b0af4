/*
 * Wraps a Chromium AutocompleteController: start queries it with a term against the last used
 * profile and the native new-tab page, every suggestion list it reports is pushed into a subject,
 * and getSuggestions exposes that subject as the result stream.
 */
package tech.almevio.interactor.search;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;

import java.util.List;

import org.chromium.chrome.browser.omnibox.AutocompleteController;
import org.chromium.chrome.browser.omnibox.OmniboxSuggestion;
import org.chromium.chrome.browser.profiles.Profile;

class SearchAutocomplete {
    /**
     * As a BehaviorSubject it replays the latest list to each new subscriber, so a subscriber may
     * first see suggestions from an earlier term.
     */
    private final BehaviorSubject<List<OmniboxSuggestion>> suggestionsSubject = BehaviorSubject.create();
    /**
     * The text passed along with the suggestions is dropped; only the list is forwarded.
     */
    private final AutocompleteController.OnSuggestionsReceivedListener suggestionsListener = (suggestions, text) -> suggestionsSubject.onNext(suggestions);
    private final AutocompleteController autocompleteController = new AutocompleteController(suggestionsListener);

    void stop() {
        autocompleteController.stop(true);
    }

    void start(String term) {
        autocompleteController.start(Profile.getLastUsedProfile(), "chrome-native://newtab", term, false);
    }
    Observable<List<OmniboxSuggestion>> getSuggestions() {
        return suggestionsSubject;
    }
}
