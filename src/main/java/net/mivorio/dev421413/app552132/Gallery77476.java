/*
 * Binds the shared gallery to PhotoPagerAdapter77476 and WallpaperSetReceiver77476. It keeps the
 * adapter from creation in a field, so page lookups work only after onCreate.
 */
package net.mivorio.dev421413.app552132;

import android.content.BroadcastReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

public final class Gallery77476 extends Gallery {
  @Override
  final PagerAdapter createAdapter() {
    adapter_ = new PhotoPagerAdapter77476(this, getSupportFragmentManager());
    return adapter_;
  }

  @Override
  final BroadcastReceiver createReceiver() {
    return new WallpaperSetReceiver77476(this, (byte) 0);
  }

  @Override
  final Fragment getCachedFragment(int position) {
    return adapter_.getCachedFragment(position);
  }

  private PhotoPagerAdapter77476 adapter_;
}
