/*
 * Supplies the pages of a swipeable photo viewer for one gallery, each page a PhotoViewerFragment
 * built from the file-name, title and caption string arrays at the same index. The base
 * FragmentStatePagerAdapter creates and destroys pages, and this class records each live page as a
 * weak reference keyed by position so that getCachedFragment can reach it.
 */
package net.mivorio.dev421413.app552132;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class PhotoPagerAdapter77479 extends FragmentStatePagerAdapter {
  public PhotoPagerAdapter77479(Gallery77479 gallery, FragmentManager fm) {
    super(fm);
    gallery_ = gallery;
  }

  @Override
  public final int getCount() {
    // The count comes from the file-name array alone, so the title and caption arrays need at
    // least as many entries for getItem to index them.
    final Resources res = gallery_.getResources();
    final String[] photo_files = res.getStringArray(R.array.Gallery77479_photo_files);
    return photo_files.length;
  }
	@Override
  public final Fragment getItem(int position) {
    Fragment result = null;
    final Resources res = gallery_.getResources();
    if (res != null) {
      String[] photo_files = res.getStringArray(R.array.Gallery77479_photo_files);
      String[] photo_titles = res.getStringArray(R.array.Gallery77479_photo_titles);
      String[] photo_captions = res.getStringArray(R.array.Gallery77479_photo_captions);
      if (photo_files != null && photo_titles != null && photo_captions != null) {
        // Example: photo_files[2] = "a.jpg" gives the path
        // "Gallery77479/gallery_552132_421413_77479/a.jpg". The gallery's overlay and viewer
        // settings are read at the moment the page is built.
        result = PhotoViewerFragment.newInstance("Gallery77479/gallery_552132_421413_77479/" + photo_files[position], photo_titles[position], photo_captions[position], gallery_.overlayVisible, gallery_.viewerOption);
      }
    }
    return result;
  }

  /**
   * Returns null when nothing was recorded for the position, when the page was destroyed, or when
   * the fragment has been garbage collected.
   */
  public final Fragment getCachedFragment(int position) {
    final WeakReference<Fragment> reference = fragmentCache_.get(position);
    return reference != null ? reference.get() : null;
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    final PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
    if (fragment != null) {
      final WeakReference<Fragment> reference = fragmentCache_.get(position);
      if (reference != null) {
        reference.clear();
      }
      // The previous reference for this position is cleared first, so a replaced fragment can no
      // longer be reached through getCachedFragment.
      fragmentCache_.put(position, new WeakReference<Fragment>(fragment));
    }
    return fragment;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
    // The map entry stays but its reference is cleared, so getCachedFragment returns null until
    // the page is instantiated again.
    final WeakReference<Fragment> reference = fragmentCache_.get(position);
    if (reference != null) {
      reference.clear();
    }
  }

  private Map <Integer, WeakReference<Fragment>> fragmentCache_ = new HashMap<Integer, WeakReference<Fragment>>();

  private final Gallery77479 gallery_;
}
