/*
 * Reads two boolean feature flags, adblock and the experiments menu, by key from the shared
 * Firebase Remote Config instance.
 */
package tech.almevio.interactor.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FirebaseRemoteConfigRepository {
  /**
   * Obtained when the repository is constructed, so FirebaseApp must already be initialised by
   * then.
   */
  private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

  FirebaseRemoteConfigRepository() {
  }

  public boolean isAdblockEnabled() {
    return remoteConfig.getBoolean("adblock_enabled");
  }

  public boolean isExperimentsMenuEnabled() {
    return remoteConfig.getBoolean("experiments_menu_enabled");
  }
}
