/*
 * Fills the settings list and keeps the search service row current. On load it subscribes to
 * search service names reported by the result proxy and registers that proxy with the view. It
 * then builds one SettingsItem per index from SettingsData and hands the list to the view. Last,
 * it overwrites the search service row's bottom title with the name stored in SettingsRepository.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.main.tabs.settings.adapter.SettingsAdapter;
import tech.almevio.ui.screen.main.tabs.settings.adapter.SettingsItem;
import tech.almevio.ui.screen.main.tabs.settings.data.SettingsData;

class SettingsPresenter extends BasePresenter<SettingsFragment> {

    private final SettingsRepository settingsRepository;
    private final SettingsData settingsData;
    private final SettingsActivityResultProxy resultProxy;

    @Inject
    SettingsPresenter(SettingsRepository settingsRepository,
                      SchedulersProvider schedulersProvider,
                      SettingsData settingsData,
                      SettingsActivityResultProxy resultProxy) {
        super(schedulersProvider);
        this.settingsRepository = settingsRepository;
        this.settingsData = settingsData;
        this.resultProxy = resultProxy;
    }

    /**
     * Called for each name the proxy emits. It rewrites only the bottom title of the row at
     * SEARCH_SERVICE_INDEX.
     */
    void updateSearchServiceName(String newName) {
        getView().updateItem(SettingsAdapter.SEARCH_SERVICE_INDEX, newName);
    }

    @Override
    public void onLoad(boolean restored) {
        super.onLoad(restored);
        subscribe(resultProxy.observeSearchServiceName(),
                this::updateSearchServiceName,
                new LogErrorConsumer());
        getView().registerActivityResultProxy(resultProxy);
        List<SettingsItem> initialItemsList = new ArrayList<>();
        // The loop runs over the bottom titles' length. SettingsModule rejects arrays of different
        // lengths, so the same index is valid in all three.
        for (int i = 0; i < settingsData.getItemsBottomTitles().length; i++) {
            initialItemsList.add(new SettingsItem(
                    settingsData.getUrlDrawablesIds()[i],
                    settingsData.getItemsTopTitles()[i],
                    settingsData.getItemsBottomTitles()[i]));
        }
        getView().setItems(initialItemsList);
        // This runs after setItems, so the resource bottom title at SEARCH_SERVICE_INDEX is what
        // gets replaced by the name kept in SettingsRepository.
        getView().updateItem(SettingsAdapter.SEARCH_SERVICE_INDEX, settingsRepository.getSearchServiceName());
    }
}
