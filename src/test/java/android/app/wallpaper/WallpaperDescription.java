// Host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which the SDK 35
// android-all jar lacks, so WallpaperManager fails to load without it. Nothing calls it on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
