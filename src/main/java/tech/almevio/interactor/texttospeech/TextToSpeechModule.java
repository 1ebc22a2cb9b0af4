/*
 * Supplies a TextToSpeechManager built from the context and locale given when the module is
 * created plus three injected dependencies. The provider method has no scope annotation, so each
 * request creates a new manager, and with it a new TextToSpeech engine.
 */
package tech.almevio.interactor.texttospeech;

import android.content.Context;

import dagger.Provides;

import java.util.Locale;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.instantweb.InstantWebRepository;
import tech.almevio.interactor.settings.SettingsRepository;

@dagger.Module
public class TextToSpeechModule {

    private final Context context;
    private final Locale locale;

    /**
     * The locale becomes the engine's language and is checked for availability when the engine
     * starts.
     */
    public TextToSpeechModule(Context context, Locale locale) {
        this.context = context;
        this.locale = locale;
    }

    @Provides
    TextToSpeechManager provideManager(
            SchedulersProvider schedulersProvider,
            SettingsRepository settingsRepository,
            InstantWebRepository instantWebRepository
    ) {
        return new TextToSpeechManager(
                context,
                schedulersProvider,
                settingsRepository,
                instantWebRepository,
                locale
        );
    }
}
