// Stand-in for the Android 16 class android.app.wallpaper.WallpaperDescription (test scope): Robolectric
// 4.18.1's ShadowWallpaperManager names it in its methods, but the SDK 35 framework it runs lacks it, so
// WallpaperManager could not load at all. Only its name is needed.
package android.app.wallpaper;

public final class WallpaperDescription {
}
