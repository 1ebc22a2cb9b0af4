/*
 * Settings tab screen showing a RecyclerView of settings entries. It receives its presenter and
 * analytics from DaggerSettingFragmentComponent, built in createScreenComponent from the
 * AppComponent and a new SettingsModule. The presenter supplies entries through setItems and
 * refreshes single values through updateItem. Each click callback logs a section event through
 * SettingsAnalytics, and most then start that section's activity. The sync and more callbacks only
 * log.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.ui.base.fragment.BaseFragmentView;
import tech.almevio.ui.screen.main.tabs.settings.adapter.SettingsAdapter;
import tech.almevio.ui.screen.main.tabs.settings.adapter.SettingsItem;
import tech.almevio.ui.screen.main.tabs.settings.adapter.SettingsItemsClickListener;
import tech.almevio.ui.screen.main.tabs.settings.inside.appview.SettingsAppViewActivity;
import tech.almevio.ui.screen.main.tabs.settings.inside.experimentals.SettingsExperimentalActivity;
import tech.almevio.ui.screen.main.tabs.settings.inside.instantweb.SettingsInstantWebActivity;
import tech.almevio.ui.screen.main.tabs.settings.inside.privacy.SettingsPrivacyActivity;
import tech.almevio.ui.screen.main.tabs.settings.inside.search.SettingsSearchActivity;
import tech.almevio.ui.util.ViewUtil;

public class SettingsFragment extends BaseFragmentView implements SettingsItemsClickListener{

    /**
     * Both fields are assigned through SettingsFragment_MembersInjector when the component injects
     * this fragment.
     */
    @Inject SettingsPresenter presenter;
    @Inject SettingsAnalytics analytics;

    private RecyclerView recyclerView;
    private SettingsAdapter adapter;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Calls made before setItems has created an adapter are dropped.
     */
    void updateItem(@SettingsAdapter.SettingsItemType int itemType, String value) {
        if (adapter != null) {
            adapter.changeItem(itemType, value);
        }
    }

    /**
     * Creates a new adapter on every call, and recyclerView must already exist, so this only works
     * after onViewCreated.
     */
    void setItems(List<SettingsItem> items) {
        adapter = new SettingsAdapter(items, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The builder rejects a missing AppComponent or module, so both are supplied here; getContext
     * is read at the time of this call.
     */
    @Override
    protected com.app.inject.Injector createScreenComponent() {
        // A new SettingsModule is built with the current context for each component.
        return DaggerSettingFragmentComponent.builder()
                .appComponent(getAppComponent())
                .settingsModule(new SettingsModule(getContext()))
                .build();
    }

    @Override
    public String getName() {
        return SettingsFragment.class.getSimpleName();
    }

    @Override
    public com.app.presenter.BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment_layout,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = ViewUtil.findViewById(view, R.id.settings_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // stackFromEnd lays the list out from the bottom of the RecyclerView.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, boolean inRestoring) {
        super.onActivityCreated(savedInstanceState, inRestoring);
        // This runs even when inRestoring is true, so a restored screen logs another open event.
        analytics.logOpenSettings();
    }

    @Override
    public void onSearchServiceButtonClicked() {
        analytics.logSearchServiceOpened();
        // Unlike the other entries, this one is started for a result.
        SettingsSearchActivity.startForResult(getActivity());
    }

    @Override
    public void onDownloadAccelerationButtonClicked() {
        analytics.logDownloadAccelerationOpened();
        SettingsInstantWebActivity.start(getActivity());
    }

    @Override
    public void onAppViewButtonClicked() {
        analytics.logAppViewOpened();
        SettingsAppViewActivity.start(getActivity());
    }

    @Override
    public void onPrivacyButtonClicked() {
        analytics.logPrivacyOpened();
        SettingsPrivacyActivity.start(getActivity());
    }

    @Override
    public void onExperimentalOptionsClicked() {
        analytics.logExperimentalOptionsOpened();
        SettingsExperimentalActivity.start(getActivity());
    }

    /**
     * Sync and more only log the section; no screen is started.
     */
    @Override
    public void onSyncButtonClicked() {
        analytics.logSynchronizationOpened();
    }

    @Override
    public void onMoreButtonClicked() {
        analytics.logExtraOpened();
    }

}
