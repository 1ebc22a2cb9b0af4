/*
 * Assigns an ArchivePresenter to ArchiveFragment's presenter field. injectMembers pulls a
 * presenter from the provider, while the static injectPresenter lets
 * DaggerArchiveFragmentComponent pass in a presenter it built itself.
 */
package tech.almevio.ui.screen.main.tabs.archive;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArchiveFragment_MembersInjector implements MembersInjector<ArchiveFragment> {
    private final Provider<ArchivePresenter> presenterProvider;

    public ArchiveFragment_MembersInjector(Provider<ArchivePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ArchiveFragment> create(
            Provider<ArchivePresenter> presenterProvider) {
        return new ArchiveFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ArchiveFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Takes Object and casts it, so a non-ArchivePresenter argument fails with ClassCastException
     * at run time.
     */
    public static void injectPresenter(ArchiveFragment instance, Object presenter) {
        instance.presenter = (ArchivePresenter) presenter;
    }
}
