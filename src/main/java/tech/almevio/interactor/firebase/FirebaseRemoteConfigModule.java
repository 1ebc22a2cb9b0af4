/*
 * Gives the dependency graph a new FirebaseRemoteConfigRepository on each call.
 */
package tech.almevio.interactor.firebase;

import dagger.Provides;

@dagger.Module
public class FirebaseRemoteConfigModule {
  @Provides
  FirebaseRemoteConfigRepository provideFirebaseRemoteConfigRepository() {
    return new FirebaseRemoteConfigRepository();
  }
}
