package tech.almevio.ui.screen.common.omnibox.base.tips.mvp;

import com.app.view.MvpView;

import java.util.List;

import tech.almevio.ui.screen.common.omnibox.base.tips.BaseOmniboxTipItem;

/**
 * Implemented by TipsFragmentView, which forwards both calls to its omnibox.
 */
interface TipsView extends MvpView {

  void hideOmniboxTips();

  void showOmniboxTips(List<BaseOmniboxTipItem> tips);
}
