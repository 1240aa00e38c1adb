/*
 * Looks up ImageWriter.newInstance(Surface, int, int) once at class initialization and leaves
 * newInstanceMethod null when it is absent.
 */
package app.imaging;

import android.media.ImageWriter;
import android.util.Log;
import android.view.Surface;

import java.lang.reflect.Method;

public final class ImageWriterReflection {
   public static Method newInstanceMethod;

   static {
      try {
         newInstanceMethod = ImageWriter.class.getMethod(
            "newInstance", Surface.class, int.class, int.class
         );
      } catch (NoSuchMethodException e) {
         Log.i("ImageWriterCompatApi26", "Unable to initialize via reflection.", e);
      }
   }
}
