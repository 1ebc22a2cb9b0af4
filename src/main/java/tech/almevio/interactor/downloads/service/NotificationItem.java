/*
 * Immutable value holder: every field is set once by the constructor and read through
 * package-private getters, so only code in this package can create or read one.
 */
package tech.almevio.interactor.downloads.service;

/**
 * What one download notification shows: its id, file name, state, progress and download guid.
 */
class NotificationItem {
    private final int id;
    private final String fileName;
    private final int state;
    private final int progress;
    private final String guid;

    /**
     * No checks are made; null names and guids are stored as given.
     */
    NotificationItem(int id, String fileName, int state, int progress, String guid) {
        this.id = id;
        this.fileName = fileName;
        this.state = state;
        this.progress = progress;
        this.guid = guid;
    }

    int getId() {
        return id;
    }

    String getFileName() {
        return fileName;
    }

    int getState() {
        return state;
    }

    int getProgress() {
        return progress;
    }

    String getGuid() {
        return guid;
    }
}
