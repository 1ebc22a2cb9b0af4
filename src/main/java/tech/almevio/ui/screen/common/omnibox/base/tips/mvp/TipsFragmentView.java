/*
 * Base fragment for screens with an omnibox that shows tips. It forwards the presenter's show and
 * hide calls to the omnibox. It records keyboard height changes, and it works out how many tip
 * rows fit between the omnibox and the keyboard.
 */
package tech.almevio.ui.screen.common.omnibox.base.tips.mvp;

import java.util.List;

import tech.almevio.R;
import tech.almevio.ui.base.fragment.BaseFragmentView;
import tech.almevio.ui.screen.common.keyboard.KeyboardHeightListener;
import tech.almevio.ui.screen.common.omnibox.base.BaseOmnibox;
import tech.almevio.ui.screen.common.omnibox.base.tips.BaseOmniboxTipItem;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.SdkUtils;

public abstract class TipsFragmentView extends BaseFragmentView
    implements KeyboardHeightListener, TipsView {

  public abstract BaseOmnibox getOmnibox();

  @Override
  public void hideOmniboxTips() {
    getOmnibox().hideTips();
  }

  @Override
  public void onKeyboardHeightChanged(int keyboardHeight) {
    setCurrentKeyboardHeight(keyboardHeight);
  }

  /**
   * Returns 0 until the fragment has a view.
   */
  protected int provideMaxTipsAmount() {
    if (getView() == null) {
      return 0;
    }
    int tipHeight = getResources().getDimensionPixelSize(R.dimen.omnibox_tip_height);
    int omniboxHeight = getOmnibox().getHeight();
    int heightLeft = getView().getHeight() - getCurrentKeyboardHeight() - omniboxHeight;
    int offset = SdkUtils.isLollipopOrLower() ? ViewUtil.getActionBarHeight(getContext()) : 0;
    int heightAvailable = heightLeft - offset;
    // Integer division drops partial rows. For example, a 1000 px view minus a 400 px keyboard and
    // a 100 px omnibox leaves 500 px, which with 60 px tips gives 8. A negative result is clamped
    // to 0.
    int maxTips = heightAvailable / tipHeight;
    return maxTips > 0 ? maxTips : 0;
  }

  @Override
  public void showOmniboxTips(List<BaseOmniboxTipItem> tips) {
    getOmnibox().showTips(tips);
  }
}
