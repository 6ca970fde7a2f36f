/*
 * Broadcast receiver bound to one gallery: on any intent it receives while the gallery's
 * wallpaperPending flag is set, it shows a long success toast and then calls the gallery's
 * onWallpaperSet.
 */
package net.mivorio.dev421413.app552132;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class WallpaperSetReceiver77482 extends BroadcastReceiver {
  private WallpaperSetReceiver77482(Gallery77482 gallery) {
    gallery_ = gallery;
  }

  WallpaperSetReceiver77482(Gallery77482 gallery, byte marker) {
    this(gallery);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (gallery_.wallpaperPending) {
      Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
      gallery_.onWallpaperSet();
    }
  }

  private final Gallery77482 gallery_;
}
