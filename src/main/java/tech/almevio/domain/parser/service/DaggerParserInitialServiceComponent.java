/*
 * Injector that fills a ParserInitialService's repository from an AppComponent. builder() collects
 * the AppComponent, build checks that it was set, and inject copies
 * appComponent.parserRepository() into the service.
 */
package tech.almevio.domain.parser.service;

import dagger.internal.Preconditions;

import tech.almevio.app.dagger.AppComponent;

public final class DaggerParserInitialServiceComponent implements ParserInitialServiceComponent {
  private AppComponent appComponent;

  private DaggerParserInitialServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private ParserInitialService injectService(ParserInitialService instance) {
    // The repository is fetched from appComponent on every inject call, and a null result throws
    // instead of being stored.
    ParserInitialService_MembersInjector.injectParserRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.parserRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(ParserInitialService parserInitialService) {
    injectService(parserInitialService);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      // Passing null throws here, before build is reached.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ParserInitialServiceComponent build() {
      // Building without first calling appComponent throws IllegalStateException.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerParserInitialServiceComponent(this);
    }
  }
}
