/*
 * Hosts a pager of photo pages and an options menu that shows or hides captions, switches photos
 * between fitting and filling the screen, and sets the photo in view as the wallpaper. Each
 * subclass supplies the adapter, the receiver for wallpaper-change broadcasts and the lookup of
 * live page fragments. The menu handlers change the shared settings fields and then push them to
 * the pages the pager still holds. Because onCreate builds the adapter, a lookup can only run
 * after onCreate.
 */
package net.mivorio.dev421413.app552132;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pages through the photos of one gallery. Each Gallery7747x supplies its own adapter and
 * wallpaper receiver; the menu, the settings and the wallpaper live here.
 */
public abstract class Gallery extends FragmentActivity {
  /**
   * Called once, from onCreate, before the receiver is created; subclasses keep the returned
   * adapter to answer getCachedFragment.
   */
  abstract PagerAdapter createAdapter();

  /**
   * Called once per onCreate; the result is registered for wallpaper changes and unregistered in
   * onDestroy.
   */
  abstract BroadcastReceiver createReceiver();

  /**
   * The adapter's live fragment for the page at position, or null.
   */
  abstract Fragment getCachedFragment(int position);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gallery);
    pager_ = findViewById(R.id.pager);
    pager_.setAdapter(createAdapter());
    receiver_ = createReceiver();
    // The receiver is registered in onCreate and unregistered in onDestroy, so it listens for the
    // activity's whole life, not only while it is in front.
    registerReceiver(receiver_, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(receiver_);
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.gallery, menu);
    // The check marks mirror the current fields, so a rebuilt menu shows the settings already
    // chosen.
    menu.findItem(R.id.captions).setChecked(overlayVisible);
    // Fill screen is checked only for CENTER_CROP; the default FIT_CENTER leaves it unchecked.
    menu.findItem(R.id.fill_screen).setChecked(viewerOption == ImageView.ScaleType.CENTER_CROP);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.captions:
        overlayVisible = !overlayVisible;
        item.setChecked(overlayVisible);
        applyToLivePages();
        return true;
      case R.id.fill_screen:
        // Any value other than CENTER_CROP becomes CENTER_CROP, so repeated taps go FIT_CENTER,
        // CENTER_CROP, FIT_CENTER.
        viewerOption = viewerOption == ImageView.ScaleType.CENTER_CROP ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
        item.setChecked(viewerOption == ImageView.ScaleType.CENTER_CROP);
        applyToLivePages();
        return true;
      case R.id.set_wallpaper:
        setWallpaper();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Lowers the flag that setWallpaper raised; in the tests a second change broadcast with the flag
   * down shows no toast.
   */
  void onWallpaperSet() {
    wallpaperPending = false;
  }

  /**
   * Pages created later take the settings from this gallery through the adapter; the pages that
   * the pager keeps now are updated here.
   */
  private void applyToLivePages() {
    final int current = pager_.getCurrentItem();
    final int limit = pager_.getOffscreenPageLimit();
    // The window is the current page plus the offscreen limit on each side: current 3 with limit 1
    // asks for 2, 3 and 4, and current 0 also asks for -1; only non-null results are updated.
    for (int position = current - limit; position <= current + limit; position++) {
      final PhotoViewerFragment page = (PhotoViewerFragment) getCachedFragment(position);
      if (page != null) {
        page.applySettings(overlayVisible, viewerOption);
      }
    }
  }

  /**
   * The receiver tells when the system has changed the wallpaper.
   */
  private void setWallpaper() {
    // Raised before setStream, so a change broadcast that follows the call finds the flag already
    // set.
    wallpaperPending = true;
    final PhotoViewerFragment page = (PhotoViewerFragment) getCachedFragment(pager_.getCurrentItem());
    // Reads the raw asset rather than the sampled bitmap on screen; the stream is closed when
    // setStream returns or throws.
    try (InputStream photo = getAssets().open(page.getAssetPath())) {
      WallpaperManager.getInstance(this).setStream(photo);
    }
    catch (IOException e) {
      // Lowered again because the wallpaper did not change.
      wallpaperPending = false;
      Log.e(LOG_TAG, "Setting the wallpaper failed: " + e);
    }
  }

  /**
   * Package-visible, like the two fields below, so other classes in the package and the tests can
   * read them; by default captions are shown and photos fit the screen.
   */
  boolean overlayVisible = true;
  ImageView.ScaleType viewerOption = ImageView.ScaleType.FIT_CENTER;
  boolean wallpaperPending = false;

  private ViewPager pager_;
  private BroadcastReceiver receiver_;

  private static final String LOG_TAG = "Gallery";
}
