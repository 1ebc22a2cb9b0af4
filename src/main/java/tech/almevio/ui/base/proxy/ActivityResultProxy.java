package tech.almevio.ui.base.proxy;

import android.content.Intent;

/**
 * Receives the activity results that the host screen gets.
 */
public interface ActivityResultProxy {

    void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data);
}
