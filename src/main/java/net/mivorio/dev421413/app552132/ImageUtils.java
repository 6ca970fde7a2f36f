package net.mivorio.dev421413.app552132;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

  /**
   * OpenGL maximum texture size
   */
	static int maxTextureWidth;
  static int maxTextureHeight;

  /**
   * Calculate inSampleSize for a BitmapFactory.Options object given a requested
   * output size, and the 'raw' size of a source image
   *
   * @param options a BitmapFactory.Options object which contains the
   *                 image 'raw' pixel size
   * @param reqWidth the requested output bitmap width
   * @param reqHeight the requested output bitmap height
   *
   * @return the calculated inSampleSize value
   */
  private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    final int height = options.outHeight;
    final int width = options.outWidth;
    int textureWidth;
    int textureHeight;
    // A texture size of zero or less counts as unset, so 1024 is used for that dimension.
    if (maxTextureWidth > 0) {
      textureWidth = maxTextureWidth;
    }
    else {
      textureWidth = 1024;
    }
    if (maxTextureHeight > 0) {
      textureHeight = maxTextureHeight;
    }
    else {
      textureHeight = 1024;
    }
    int inSampleSize = 1;
    // Only a texture limit below 1024 narrows the request; larger limits leave the requested size
    // as passed.
    if (1024 > textureWidth || 1024 > textureHeight) {
      if (1024 > textureWidth) {
        reqWidth = textureWidth;
      }
      if (1024 > textureHeight) {
        reqHeight = textureHeight;
      }
    }
    // For a 3000 x 2000 image and a 1024 x 1024 request, the size doubles from 1: 3000/2 = 1500
    // still exceeds, 3000/4 = 750 fits, so 4 is returned.
    if (height > reqHeight || width > reqWidth) {
      // Double the sample size until the sampled image fits the requested bounds
      while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
        inSampleSize *= 2;
      }
    }
    return inSampleSize;
  }

  /**
   * Decode and sample down a bitmap from an input stream. The desired output
   * size of the decoded bitmap is calculated by the #calculateInSampleSize
   * method and the maxTextureWidth and maxTextureHeight fields of this class.
   *
   * @param imageStream the InputStream to decode; it is reset after the
   *                    bounds have been read
   *
   * @return a sampled down bitmap
   *
   */
  public static Bitmap decodeSampledBitmap(InputStream imageStream) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
    // bitmap, but it still reads from the stream.
    BitmapFactory.decodeStream(imageStream, null, options);
    options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
    options.inJustDecodeBounds = false;
    try {
      // The second decode needs the stream back at its start. If reset fails, only a warning is
      // logged and decoding continues from the current position.
      imageStream.reset();
    }
    catch (IOException e) {
      Log.w(LOG_TAG, "Attempt to reset image stream failed: " + e);
    }
    return BitmapFactory.decodeStream(imageStream, null, options);
  }

  private static final String LOG_TAG = "ImageUtils";
}
