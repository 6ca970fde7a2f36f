package net.mivorio.dev421413.app552132;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the launcher's part. Asks the package manager for the MAIN/LAUNCHER activities,
 * starts each and prints what its first page shows. Run with mvn -q test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  @Test
  public void startEachGallery() throws Exception {
    final Context context = RuntimeEnvironment.getApplication();
    final PackageManager pm = context.getPackageManager();
    final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
    for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
      final Gallery gallery = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Gallery.class)).setup().get();
      final View page = gallery.getCachedFragment(0).getView();
      System.out.println(info.loadLabel(pm) + ": " + ((ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount() + " photos; first: "
          + ((TextView) page.findViewById(R.id.title)).getText() + " - " + ((TextView) page.findViewById(R.id.caption)).getText());
    }
  }
}
