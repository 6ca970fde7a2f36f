package android.app.wallpaper;

/**
 * Stand-in for Android's API 36 class of this name, which the SDK 35 jar lacks: Robolectric's
 * ShadowWallpaperManager names it, and WallpaperManager.getInstance fails without it. Tests only.
 */
public final class WallpaperDescription {
}
