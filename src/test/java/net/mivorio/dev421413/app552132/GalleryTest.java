/*
 * Runs each launcher gallery under Robolectric and checks its pages against the string arrays
 * named after the class. The tests also check that page lookup drops pages the pager destroys, and
 * that the two menu toggles reach both live pages and pages created later. Further tests cover
 * setting the wallpaper and the receiver's one-time confirmation, and a missing asset that leaves
 * a page without an image.
 */
package net.mivorio.dev421413.app552132;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
  private static ViewPager pager(Gallery gallery) {
    return gallery.findViewById(R.id.pager);
  }

  private static View page(Gallery gallery, int position) {
    // Jumping without smooth scrolling creates the target page before returning, so the lookup
    // below finds it.
    pager(gallery).setCurrentItem(position, false);
    return gallery.getCachedFragment(position).getView();
  }

  /**
   * Returns null when the page has no drawable, as after a failed decode.
   */
  private static Bitmap photo(View page) {
    final BitmapDrawable drawable = (BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable();
    return drawable == null ? null : drawable.getBitmap();
  }

  private static void assertPage(Gallery gallery, String folder, int position, String[] files, String[] titles, String[] captions) throws Exception {
    final View page = page(gallery, position);
    assertEquals(titles[position], ((TextView) page.findViewById(R.id.title)).getText().toString());
    assertEquals(captions[position], ((TextView) page.findViewById(R.id.caption)).getText().toString());
    assertEquals(View.VISIBLE, page.findViewById(R.id.overlay).getVisibility());
    assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) page.findViewById(R.id.photo)).getScaleType());
    // The expected bitmap goes through the same sampled decode as the page, so sameAs compares
    // pixels of equal size.
    assertTrue(ImageUtils.decodeSampledBitmap(gallery.getAssets().open(folder + files[position])).sameAs(photo(page)));
  }

  @Test
  public void eachLauncherGalleryPagesThroughItsOwnPhotos() throws Exception {
    final Context context = RuntimeEnvironment.getApplication();
    final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
    final List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
    // One launcher entry for each of the seven Gallery subclasses.
    assertEquals(7, launchers.size());
    for (ResolveInfo info : launchers) {
      final Gallery gallery = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Gallery.class)).setup().get();
      final String name = gallery.getClass().getSimpleName();
      final Resources res = gallery.getResources();
      // Resource arrays are found by class name, for example Gallery77476_photo_files.
      final String[] files = res.getStringArray(res.getIdentifier(name + "_photo_files", "array", context.getPackageName()));
      final String[] titles = res.getStringArray(res.getIdentifier(name + "_photo_titles", "array", context.getPackageName()));
      final String[] captions = res.getStringArray(res.getIdentifier(name + "_photo_captions", "array", context.getPackageName()));
      // For Gallery77476 this gives Gallery77476/gallery_552132_421413_77476/.
      final String folder = name + "/gallery_552132_421413_" + name.substring("Gallery".length()) + "/";
      assertEquals(files.length, pager(gallery).getAdapter().getCount());
      assertPage(gallery, folder, 0, files, titles, captions);
      // Checking the first and last positions covers both ends of the adapter's range.
      assertPage(gallery, folder, files.length - 1, files, titles, captions);
    }
  }

  @Test
  public void cachedFragmentIsThePageInViewUntilItIsDestroyed() {
    final Gallery gallery = Robolectric.buildActivity(Gallery77476.class).setup().get();
    final PhotoViewerFragment first = (PhotoViewerFragment) gallery.getCachedFragment(0);
    assertTrue(first.isResumed());
    assertSame(pager(gallery).getChildAt(0), first.getView());
    pager(gallery).setCurrentItem(2, false);
    // With the pager's default offscreen limit of 1, moving to page 2 keeps pages 1 to 3, so page
    // 0 is destroyed and its lookup returns null.
    assertNull(gallery.getCachedFragment(0));
    assertNotNull(gallery.getCachedFragment(2));
  }

  @Test
  public void captionsMenuHidesAndShowsTheOverlay() {
    final Gallery gallery = Robolectric.buildActivity(Gallery77476.class).setup().get();
    final RoboMenu menu = new RoboMenu(gallery);
    gallery.onCreateOptionsMenu(menu);
    assertTrue(menu.findItem(R.id.captions).isChecked());
    assertTrue(gallery.onOptionsItemSelected(menu.findItem(R.id.captions)));
    assertFalse(menu.findItem(R.id.captions).isChecked());
    // Page 0 is live and is updated directly; page 2 is created after the toggle, so it must get
    // the setting from the gallery through the adapter.
    assertEquals(View.GONE, gallery.getCachedFragment(0).getView().findViewById(R.id.overlay).getVisibility());
    assertEquals(View.GONE, page(gallery, 2).findViewById(R.id.overlay).getVisibility());
    gallery.onOptionsItemSelected(menu.findItem(R.id.captions));
    assertTrue(menu.findItem(R.id.captions).isChecked());
    assertEquals(View.VISIBLE, page(gallery, 2).findViewById(R.id.overlay).getVisibility());
  }

  @Test
  public void fillScreenMenuSwitchesTheScaleType() {
    final Gallery gallery = Robolectric.buildActivity(Gallery77477.class).setup().get();
    final RoboMenu menu = new RoboMenu(gallery);
    gallery.onCreateOptionsMenu(menu);
    assertFalse(menu.findItem(R.id.fill_screen).isChecked());
    gallery.onOptionsItemSelected(menu.findItem(R.id.fill_screen));
    assertTrue(menu.findItem(R.id.fill_screen).isChecked());
    assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) page(gallery, 0).findViewById(R.id.photo)).getScaleType());
    // Page 1 is within the offscreen limit of page 0, so it was already live when the setting
    // changed.
    assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) page(gallery, 1).findViewById(R.id.photo)).getScaleType());
    gallery.onOptionsItemSelected(menu.findItem(R.id.fill_screen));
    assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) page(gallery, 1).findViewById(R.id.photo)).getScaleType());
  }

  @Test
  public void setAsWallpaperSetsThePhotoInViewAndTheReceiverConfirmsOnce() {
    final Gallery gallery = Robolectric.buildActivity(Gallery77478.class).setup().get();
    // Page 1 is made current so that setWallpaper picks it rather than page 0.
    final Bitmap shown = photo(page(gallery, 1));
    final RoboMenu menu = new RoboMenu(gallery);
    gallery.onCreateOptionsMenu(menu);
    gallery.onOptionsItemSelected(menu.findItem(R.id.set_wallpaper));
    assertTrue(gallery.wallpaperPending);
    final Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    // Only the dimensions are compared: the wallpaper comes from the raw asset while the page
    // shows a sampled decode.
    assertEquals(shown.getWidth(), wallpaper.getWidth());
    assertEquals(shown.getHeight(), wallpaper.getHeight());
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    // Idling the main looper delivers the broadcast to the registered receiver.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    assertFalse(gallery.wallpaperPending);
    ShadowToast.reset();
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // With the pending flag already lowered, the second broadcast must show no toast.
    assertEquals(0, ShadowToast.shownToastCount());
  }

  @Test
  public void photoThatCannotBeOpenedIsLoggedAndShowsNoImage() {
    final Gallery gallery = Robolectric.buildActivity(Gallery77479.class).setup().get();
    final PhotoViewerFragment fragment = PhotoViewerFragment.newInstance("Gallery77479/missing.png", "Missing", "No such photo.", true, ImageView.ScaleType.FIT_CENTER);
    // Added without a container, the fragment still has onCreateView called, so getView is
    // available after the transaction runs.
    gallery.getSupportFragmentManager().beginTransaction().add(fragment, null).commit();
    gallery.getSupportFragmentManager().executePendingTransactions();
    assertNull(photo(fragment.getView()));
    // The logged message must name the path that failed to open.
    assertTrue(ShadowLog.getLogsForTag("PhotoViewerFragment").get(0).msg.contains("Gallery77479/missing.png"));
  }
}
