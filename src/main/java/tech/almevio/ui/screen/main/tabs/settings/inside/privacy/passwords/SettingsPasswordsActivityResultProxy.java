/*
 * Turns results from the edit screen into a stream. handleOnActivityResultIntent picks out a
 * successful result with request code 3 that carries an edited PasswordEntry and emits it through
 * entries().
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import android.content.Intent;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.ui.base.proxy.ActivityResultProxy;

class SettingsPasswordsActivityResultProxy implements ActivityResultProxy {
	/**
	 * A PublishSubject, so an entry reaches only the subscribers present when it is emitted.
	 * Earlier results are not replayed.
	 */
	private final PublishSubject<PasswordEntry> entrySubject = PublishSubject.create();

	@Inject
	SettingsPasswordsActivityResultProxy() {
	}

	io.reactivex.Observable<PasswordEntry> entries() {
		return entrySubject;
	}

	@Override
	public void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data) {
		if(resultCode == -1 && requestCode == 3 && data.hasExtra("SETTINGS_EDIT_PASSWORD_ENTRY")) {
			PasswordEntry entry = (PasswordEntry)data.getSerializableExtra("SETTINGS_EDIT_PASSWORD_ENTRY");
			entrySubject.onNext(entry);
		}

	}
}
