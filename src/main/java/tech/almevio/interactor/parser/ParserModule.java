/*
 * Dagger module that creates the ParserService implementation from the injected Retrofit instance.
 * It passes that service, with the SchedulersProvider, into a new ParserRepository.
 */
package tech.almevio.interactor.parser;

import retrofit2.Retrofit;

import dagger.Provides;

import tech.almevio.domain.parser.ParserService;
import tech.almevio.interactor.common.rx.SchedulersProvider;

@dagger.Module
public class ParserModule {

    @Provides
    ParserService provideParserService(final Retrofit retrofit) {
        return retrofit.create(ParserService.class);
    }

    @Provides
    ParserRepository provideParserRepository(final ParserService service,
            final SchedulersProvider schedulers) {
        return new ParserRepository(service, schedulers);
    }
}
