/*
 * Dagger component depending on AppComponent that declares injection into ParserJobService.
 */
package tech.almevio.domain.parser.service;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

@Component(dependencies = AppComponent.class)
interface ParserJobServiceComponent {

    void inject(ParserJobService parserJobService);

}
