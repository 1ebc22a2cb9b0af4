/*
 * Turns activity results for the wallpaper settings screen into two Rx streams. A gallery pick
 * becomes a file path on pathObservable, and the crop screen's outcome becomes a Boolean on
 * savedObservable. handleOnActivityResultIntent is the single entry point: it picks the subject by
 * request code, and resolvePath converts the returned content Uri through a MediaStore query. Both
 * subjects are hot, so only subscribers present when a result arrives receive it.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import tech.almevio.ui.base.proxy.ActivityResultProxy;
import tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop.SettingsWallpaperCropActivity;

class SettingsWallpapersActivityResultProxy implements ActivityResultProxy {

    private final Context context;

    private final PublishSubject<String> pathSubject = PublishSubject.create();
    /**
     * Not final because it is replaced after each error. A subject that has signalled onError
     * emits nothing more, so callers must fetch savedObservable() again to see later results.
     */
    private PublishSubject<Boolean> savedSubject = PublishSubject.create();

    @Inject
    SettingsWallpapersActivityResultProxy(Context context) {
        this.context = context;
    }

    /**
     * Returns the file path held in the MediaStore DATA column for uri. If building the query
     * throws, it returns uri.toString(); when no cursor or no row comes back, it returns an empty
     * string.
     */
    private String resolvePath(Context context, Uri uri) {
        String result;
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor;
        try {
            if (Build.VERSION.SDK_INT < 19) {
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
            } else {
                // From API 19 the id is the part after the colon of the document id, e.g.
                // "image:42" gives "42", which is then looked up by _ID among external images. A
                // document id without a colon throws at split[1] and falls through to the catch.
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String id = split[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, null);
            }
        } catch (Exception e) {
            return uri.toString();
        }

        if (cursor == null || cursor.isClosed()) {
            return "";
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            return "";
        }

        int column_index = cursor.getColumnIndex(proj[0]);
        result = cursor.getString(column_index);

        cursor.close();

        return result;
    }

    io.reactivex.Observable<String> pathObservable() {
        return pathSubject;
    }

    io.reactivex.Observable<Boolean> savedObservable() {
        return savedSubject;
    }

    @Override
    public void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data) {
        // The crop screen always finishes with RESULT_OK and reports its outcome through extras,
        // so only a cancelled picker or another non-OK result is dropped here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Object answer;
        PublishSubject observer;

        switch (requestCode) {
            case 100:
                if (data.getData() == null) {
                    return;
                }
                answer = resolvePath(context, data.getData());
                observer = pathSubject;
                break;
            case 6:
                // A save error terminates the current subject and swaps in a fresh one. A cancel
                // arrives as WAS_SAVED false and is emitted as an ordinary false value.
                if (data.getBooleanExtra(SettingsWallpaperCropActivity.WALLPAPER_SAVING_ERROR, false)) {
                    savedSubject.onError(new Exception("Failed to save wallpaper"));
                    savedSubject = PublishSubject.create();
                    return;
                }
                answer = data.getBooleanExtra(SettingsWallpaperCropActivity.WALLPAPER_WAS_SAVED, false);
                observer = savedSubject;
                break;
            default:
                return;
        }

        observer.onNext(answer);
    }
}
