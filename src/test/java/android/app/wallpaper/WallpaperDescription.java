package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in a method
 * signature, so WallpaperManager cannot initialise under the SDK 35 jar the tests run on unless the
 * class can be found.
 */
public final class WallpaperDescription {
}
