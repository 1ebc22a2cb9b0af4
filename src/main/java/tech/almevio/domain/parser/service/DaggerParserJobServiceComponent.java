/*
 * Injector for ParserJobService built from an AppComponent. inject writes both the repository and
 * the schedulers provider into the service, taking each from appComponent at call time.
 */
package tech.almevio.domain.parser.service;

import dagger.internal.Preconditions;

import tech.almevio.app.dagger.AppComponent;

public final class DaggerParserJobServiceComponent implements ParserJobServiceComponent {
  private AppComponent appComponent;

  private DaggerParserJobServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private ParserJobService injectService(ParserJobService instance) {
    // The repository is set before the schedulers provider; a null result for either throws and
    // stops the remaining injection.
    ParserJobService_MembersInjector.injectParserRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.parserRepository(),
            "Cannot return null from a non-@Nullable component method"));
    ParserJobService_MembersInjector.injectSchedulersProvider(
        instance,
        Preconditions.checkNotNull(
            appComponent.schedulerProvider(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(ParserJobService parserJobService) {
    // The service's fields are assigned in place, and nothing is returned.
    injectService(parserJobService);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected here, before build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ParserJobServiceComponent build() {
      // Ensures every built component has a non-null dependency.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerParserJobServiceComponent(this);
    }
  }
}
