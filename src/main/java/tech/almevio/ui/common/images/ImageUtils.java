/*
 * Static helpers that turn drawables and text into bitmaps, crop and scale wallpapers, and store
 * favicons and wallpapers as PNG files in two folders under the app's files directory. init must
 * run first: it stores the application context that every path method reads and creates both
 * folders. Favicons are named by the SHA-256 hash of the URL's host and instant-web favicons by
 * the hash of the whole URL. Both are cut to a square thumbnail before saving. cleanUpThumbnails
 * deletes thumbnail files whose paths are not in a keep set.
 */
package tech.almevio.ui.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Set;

import tech.almevio.R;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.IdUtils;
import tech.almevio.util.UrlUtils;

public final class ImageUtils {

    /**
     * Null until init runs, so any path or save method called earlier throws a
     * NullPointerException.
     */
    private static Context appContext;

    /**
     * Takes the top-left square whose side is the shorter edge and scales it to dstDimen. For a
     * 300x200 source and dstDimen 48, the 200x200 region at (0,0) becomes 48x48.
     * Bitmap.createBitmap can return its input object, so each recycle is guarded to avoid freeing
     * the bitmap being returned.
     */
    private static Bitmap cropAndScaleSquare(@NonNull Bitmap sourceBitmap, int dstDimen, boolean recycle) {
        int size = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Bitmap resizedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, size, size, null, true);
        Bitmap dstBitmap = Bitmap.createScaledBitmap(resizedBitmap, dstDimen, dstDimen, true);
        if (resizedBitmap != sourceBitmap && resizedBitmap != dstBitmap) {
            resizedBitmap.recycle();
        }
        if (recycle && sourceBitmap != dstBitmap) {
            sourceBitmap.recycle();
        }
        return dstBitmap;
    }

    private static String getThumbnailDirectory() {
        return appContext.getFilesDir() + File.separator + "thumbnails";
    }

    /**
     * The thumbnail side comes from the tab item image size dimension. The source is recycled
     * here, so callers cannot use it afterwards.
     */
    private static void saveThumbnail(Bitmap image, String path) {
        int desiredDimen = appContext.getResources().getDimensionPixelSize(R.dimen.tab_item_image_size);
        saveBitmapToFile(cropAndScaleSquare(image, desiredDimen, true), path);
        image.recycle();
    }

    private static String getWallpaperDirectory() {
        return appContext.getFilesDir() + File.separator + "wallpapers";
    }

    /**
     * Any existing file is deleted first so the new PNG replaces it. Write and close failures are
     * only logged, never thrown, so callers still get their path back even when nothing was
     * written. PNG is lossless, so it ignores the quality value of 100.
     */
    private static void saveBitmapToFile(@NonNull Bitmap image, @NonNull String filePath) {
        File destination = new File(filePath);
        if (destination.exists()) {
            destination.delete();
            destination = new File(filePath);
        }

        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(destination);
            image.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (IOException e) {
            Timber.e("Error during saving image %s", filePath);
        } finally {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    Timber.e("Error during closing streams when saving image for path %s", filePath);
                }
            }
        }
    }

    /**
     * For a BitmapDrawable that has a bitmap, that bitmap itself is returned, not a copy. Other
     * drawables are drawn into a new ARGB_8888 bitmap of their intrinsic size, or 1x1 when either
     * intrinsic dimension is not positive. setBounds changes the drawable's bounds as a side
     * effect.
     */
    public static Bitmap bitmapFromDrawable(Drawable d) {
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        } else {
            Bitmap bitmap;
            if (d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Returns true when the folder cannot be listed, for example because it does not exist.
     * Entries in except must match File.getPath (folder, separator, name), the same form the path
     * methods return. A failed delete makes the result false, but the loop still goes on to the
     * remaining files.
     */
    public static boolean cleanUpThumbnails(Set<String> except) {
        File thumnbailDir = new File(getThumbnailDirectory());
        File[] listFiles = thumnbailDir.listFiles();
        if (listFiles == null) {
            return true;
        }
        boolean success = true;
        for (File f : listFiles) {
            if (!except.contains(f.getPath())) {
                success &= f.exists() && f.delete();
            }
        }
        return success;
    }

    /**
     * bgColor is a color resource id, not a color value. The bitmap is 2*dimen square with a
     * circle of radius dimen at its centre; for dimen 24 that is 48x48, centred at (24,24). The
     * text is centred horizontally by its measured width and vertically by placing the baseline
     * half the text-bounds height below the centre.
     */
    public static Bitmap createCircleBitmapWithText(Context context, String text, int dimen, int bgColor) {
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = Bitmap.createBitmap(dimen * 2, dimen * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bgPaint.setColor(ContextCompat.getColor(context, bgColor));
        canvas.drawCircle(dimen, dimen, dimen, bgPaint);
        Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setColor(ContextCompat.getColor(context, R.color.white));
        letterPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.tab_item_title_text_size));
        if (!TextUtils.isEmpty(text)) {
            Rect textBounds = new Rect();
            letterPaint.getTextBounds(text, 0, text.length(), textBounds);
            float textWidth = letterPaint.measureText(text);
            float textHeight = textBounds.height();
            canvas.drawText(text, (bitmap.getWidth() / 2f) - textWidth / 2f, (bitmap.getHeight() / 2f) + textHeight / 2f, letterPaint);
        }
        return bitmap;
    }

    /**
     * Cuts the centred region that matches the device aspect ratio, without scaling. For a
     * 1080x1920 device, a 1000x2000 source is taller than needed, so a 1000x1777 band starting at
     * row 111 is kept. A 2000x1000 source instead keeps width 1080*1000/1920, truncated to 562,
     * starting at x offset 719.
     */
    public static Bitmap cropWallpaper(Bitmap src, int deviceWidth, int deviceHeight) {
        if (src.getWidth() * (((deviceHeight * 1.0d) / deviceWidth)) < src.getHeight()) {
            // crop vertically
            int scaledWidth = src.getWidth();
            int scaledHeight = (int) (deviceHeight * ((src.getWidth() * 1.0d) / deviceWidth));
            int yOffset = (src.getHeight() - scaledHeight) / 2;
            src = Bitmap.createBitmap(src, 0, yOffset, scaledWidth, scaledHeight);
        } else {
            // crop horizontally
            int scaledWidth = (int) (deviceWidth * ((src.getHeight() * 1.0d) / deviceHeight));
            int scaledHeight = src.getHeight();
            int xOffset = (src.getWidth() - scaledWidth) / 2;
            src = Bitmap.createBitmap(src, xOffset, 0, scaledWidth, scaledHeight);
        }
        return src;
    }

    /**
     * Hashing only the host gives every page on a site the same favicon file.
     */
    public static String getFaviconFilePath(String url) {
        String filename = IdUtils.sha256Hash(UrlUtils.hostFromUrl(url)) + ".png";
        return getThumbnailDirectory() + File.separator + filename;
    }

    public static String getInstantWebFavIconFilePath(String url) {
        String filename = IdUtils.sha256Hash(url) + ".png";
        return getThumbnailDirectory() + File.separator + filename;
    }

    public static String getWallpaperFilePath(String wallpaperFilename) {
        return getWallpaperDirectory() + File.separator + wallpaperFilename;
    }

    /**
     * Keeps the application context rather than the given one, so the static field does not hold a
     * shorter-lived context such as an activity. mkdir creates only the last folder level, which
     * is enough because the files directory is the parent.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        for (String path : Arrays.asList(getThumbnailDirectory(), getWallpaperDirectory())) {

            File fl = new File(path);
            if (!fl.exists()) {
                fl.mkdir();
            }
        }
    }

    public static String saveFaviconSync(Bitmap image, String url) {
        String destination = getFaviconFilePath(url);
        saveThumbnail(image, destination);
        return destination;
    }

    public static String saveInstantWebFaviconSync(Bitmap image, String url) {
        String destination = getInstantWebFavIconFilePath(url);
        saveThumbnail(image, destination);
        return destination;
    }

    public static String saveWallpaperSync(String wallpaperFilename, Bitmap wallpaperImage) {
        String destination = getWallpaperFilePath(wallpaperFilename);
        saveBitmapToFile(wallpaperImage, destination);
        return destination;
    }

    /**
     * Stretches to exactly the device size without filtering, so the aspect ratio changes unless
     * src already matches it. cropWallpaper produces a matching ratio first.
     */
    public static Bitmap scaleWallpaper(Bitmap src, int deviceWidth, int deviceHeight) {
        return Bitmap.createScaledBitmap(src, deviceWidth, deviceHeight, false);
    }
}
