/*
 * Immutable value for one omnibox suggestion row. It holds the url, title, icon resource and
 * source type that TipViewHolder renders and TipsAnalytics reports.
 */
package tech.almevio.ui.screen.common.omnibox.base.tips;

public class BaseOmniboxTipItem {

  private final String url;
  private final String title;
  /**
   * When true, TipViewHolder cleans the title like a url before showing it. The url field may be
   * null, and a null url hides the url line.
   */
  private final boolean urlFlag;
  private final int drawableResId;
  private final ElementType elementType;

  public BaseOmniboxTipItem(
      String url,
      String title,
      boolean urlFlag,
      int drawableResId,
      ElementType elementType) {
    this.url = url;
    this.title = title;
    this.urlFlag = urlFlag;
    this.drawableResId = drawableResId;
    this.elementType = elementType;
  }

  public ElementType getElementType() {
    return elementType;
  }

  public int getTipDrawableResId() {
    return drawableResId;
  }

  public String getTipTitle() {
    return title;
  }

  public String getTipUrl() {
    return url;
  }

  public boolean isUrl() {
    return urlFlag;
  }

  /**
   * Source of a tip. getAnalyticsName supplies the type value that logTipSelect sends.
   */
  public enum ElementType {
    GOOGLE_TIP("google"),
    HISTORY_TIP("history"),
    FAVOURITES_TIP("favourites");

    private final String analyticsName;

    ElementType(String analyticsName) {
      this.analyticsName = analyticsName;
    }

    public String getAnalyticsName() {
      return analyticsName;
    }
  }
}
