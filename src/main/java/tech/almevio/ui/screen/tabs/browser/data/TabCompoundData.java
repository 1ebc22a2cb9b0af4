/*
 * Pairs a MarlinTab with its TabData so both travel as one value; both are set once in the
 * constructor and are only exposed through getters.
 */
package tech.almevio.ui.screen.tabs.browser.data;

import tech.almevio.domain.tabs.TabData;
import tech.almevio.webview.tab.MarlinTab;

public class TabCompoundData {
    private MarlinTab marlinTab;
    private TabData tabData;


    public TabCompoundData(MarlinTab marlinTab, TabData tabData) {
        this.marlinTab = marlinTab;
        this.tabData = tabData;
    }

    public MarlinTab getMarlinTab() {
        return marlinTab;
    }

    public TabData getTabData() {
        return tabData;
    }
}
