package tech.almevio.ui.screen.main;

/**
 * Listener for deleting tab processes
 */
public interface TabDeleteListener {

    void onTabClosed(long tabId);

    void onTabRestored(long tabId);

    /**
     * Signals that the undo period for the given closed tab has ended.
     */
    void onTabDeleteUndoTimeout(long tabId);

}
