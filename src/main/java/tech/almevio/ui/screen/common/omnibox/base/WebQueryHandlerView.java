/*
 * Query sink; BaseOmnibox calls processQueryFromEnterKey when Enter or Go submits text.
 */
package tech.almevio.ui.screen.common.omnibox.base;

public interface WebQueryHandlerView {
    void processQuery(String query);

    void processQueryFromEnterKey(String query);
}
