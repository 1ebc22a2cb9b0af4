/*
 * Relays permission results for request code 112 to permissionObservable as true when the first
 * requested permission was granted. Denials and other codes emit nothing, so subscribers see no
 * value at all on refusal.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.content.pm.PackageManager;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import tech.almevio.ui.base.proxy.RequestPermissionProxy;

class SettingsWallpapersPermissionRequestProxy implements RequestPermissionProxy {

    private final PublishSubject<Boolean> permissionSubject = PublishSubject.create();

    @Inject
    SettingsWallpapersPermissionRequestProxy() {
    }

    io.reactivex.Observable<Boolean> permissionObservable() {
        return permissionSubject;
    }

    @Override
    public void handlePermission(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 112) {
            return;
        }
        // An empty grantResults array is skipped in the same way as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionSubject.onNext(true);
        }
    }
}
