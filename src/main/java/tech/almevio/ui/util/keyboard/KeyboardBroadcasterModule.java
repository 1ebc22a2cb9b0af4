/*
 * Dagger module that creates a new KeyboardInfoBroadcaster on each request, since its provider
 * method has no scope.
 */
package tech.almevio.ui.util.keyboard;

import dagger.Module;
import dagger.Provides;

@Module
public class KeyboardBroadcasterModule {
    @Provides
    KeyboardInfoBroadcaster provideKeyboardInfoBroadcaster() {
        return new KeyboardInfoBroadcaster();
    }
}
