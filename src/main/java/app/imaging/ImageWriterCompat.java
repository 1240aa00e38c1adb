/*
 * Creates an ImageWriter from a Surface, a maximum image count and an image format. API 29 and
 * later go through ImageWriterApi29, API 26 to 28 invoke a newInstance method found by reflection,
 * and everything else ends in a RuntimeException.
 */
package app.imaging;

import android.media.ImageWriter;
import android.os.Build;
import android.view.Surface;

import app.util.Formatter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public final class ImageWriterCompat {
   public static ImageWriter newImageWriter(Surface surface, int maxImages, int imageFormat) {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= 29) {
         return ImageWriterApi29.newImageWriter(surface, maxImages, imageFormat);
      }
      if (sdkInt < 26) {
         throw new RuntimeException(
            Formatter.concat("Unable to call newInstance(Surface, int, int) on API ", sdkInt, ". Version 26 or higher required."));
      }
      // Reading this field first runs ImageWriterReflection's static lookup, so the reflective
      // search happens once, on first access.
      Method method = ImageWriterReflection.newInstanceMethod;
      ReflectiveOperationException error = null;
      if (method != null) {
         try {
            Object writer = ImageWriterReflection.newInstanceMethod.invoke(null, surface, maxImages, imageFormat);
            Objects.requireNonNull(writer);
            return (ImageWriter) writer;
         } catch (IllegalAccessException | InvocationTargetException e) {
            error = e;
         }
      }
      // Reached when the method was not found, leaving the cause null, or when invoke threw. A
      // null result instead surfaces as requireNonNull's NullPointerException.
      throw new RuntimeException("Unable to invoke newInstance(Surface, int, int) via reflection.", error);
   }
}
