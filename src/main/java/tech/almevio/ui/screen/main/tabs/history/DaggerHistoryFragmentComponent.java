/*
 * Injects HistoryFragment with a HistoryPresenter built from the AppComponent's history repository
 * and schedulers provider. A new presenter is created on every inject call. The Builder must be
 * given an AppComponent before build.
 */
package tech.almevio.ui.screen.main.tabs.history;

import dagger.internal.Preconditions;

import tech.almevio.app.dagger.AppComponent;

public final class DaggerHistoryFragmentComponent implements HistoryComponent {
  private AppComponent appComponent;

  private DaggerHistoryFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private HistoryPresenter getHistoryPresenter() {
    // Arguments go in the order repository first, then schedulers provider. A null from either
    // AppComponent method throws NullPointerException with the given message.
    return new HistoryPresenter(
        Preconditions.checkNotNull(appComponent.historyRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(HistoryFragment fragment) {
    injectHistoryFragment(fragment);
  }

  private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
    HistoryFragment_MembersInjector.injectPresenter(instance, getHistoryPresenter());
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public HistoryComponent build() {
      // Fails fast with an IllegalStateException naming the AppComponent class when appComponent
      // was never set.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHistoryFragmentComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument is rejected here, at the setter, rather than later at build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
