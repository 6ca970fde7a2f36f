/*
 * Checks the sizes that the sampled decode produces for generated PNGs, alone and with texture
 * limits set. It also checks that a stream which cannot be reset only logs a warning. The static
 * limits are reset after every test so that they cannot leak into the next one.
 */
package net.mivorio.dev421413.app552132;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.channels.Channels;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
  private static byte[] png(int width, int height) {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  private static void assertDecodedSize(int width, int height, InputStream photo) {
    final Bitmap bitmap = ImageUtils.decodeSampledBitmap(photo);
    assertEquals(width, bitmap.getWidth());
    assertEquals(height, bitmap.getHeight());
  }

  @After
  public void unsetTextureSize() {
    // A value of 0 is treated as no limit: after this reset, the first test expects only the 1024
    // bound.
    ImageUtils.maxTextureWidth = 0;
    ImageUtils.maxTextureHeight = 0;
  }

  @Test
  public void largePhotoIsSampledToFit1024AndSmallPhotoIsKept() {
    // A factor of 2 would leave 1500 pixels, more than 1024, so 3000x2000 is decoded at a factor
    // of 4 to 750x500; 1024x512 already fits and is kept.
    assertDecodedSize(750, 500, new ByteArrayInputStream(png(3000, 2000)));
    assertDecodedSize(1024, 512, new ByteArrayInputStream(png(1024, 512)));
  }

  @Test
  public void onlyTextureLimitBelow1024NarrowsTheRequest() {
    ImageUtils.maxTextureWidth = 512;
    // A width limit of 512 is below 1024 and so lowers the bound: a factor of 4 gives 750, more
    // than 512, so a factor of 8 gives 375x250.
    assertDecodedSize(375, 250, new ByteArrayInputStream(png(3000, 2000)));
    ImageUtils.maxTextureWidth = 4096;
    ImageUtils.maxTextureHeight = 4096;
    // Limits of 4096 are above 1024, so the 1024 bound stays and the result is again 750x500.
    assertDecodedSize(750, 500, new ByteArrayInputStream(png(3000, 2000)));
  }

  @Test
  public void streamThatCannotBeResetLogsWarningAndDecodingGoesOn() {
    // A stream wrapped around a channel does not support reset, so the decode must log a warning
    // under the ImageUtils tag and still finish without throwing.
    ImageUtils.decodeSampledBitmap(Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(png(100, 100)))));
    final ShadowLog.LogItem item = ShadowLog.getLogsForTag("ImageUtils").get(0);
    assertEquals(Log.WARN, item.type);
    assertTrue(item.msg.startsWith("Attempt to reset image stream failed"));
  }
}
