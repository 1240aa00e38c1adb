/*
 * Tracks lifecycle listeners and tells them when the tracked state becomes started, stopped or
 * destroyed; in mode 1 it instead records whether external storage is mounted and reads a stored
 * file from the storage root. The two modes share the targets field: it holds a weak listener set
 * in listener mode and the storage directory in mode 1. A newly added listener is told the current
 * state at once. Calling start, stop or destroy updates the flags and then calls every registered
 * listener.
 */
package app.lifecycle2;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import app.io.IoUtils;

import app.collections.CollectionUtils;

public final class LifecycleTracker implements LifecycleProvider {

   public Object targets;
   public boolean isStarted;
   public boolean isDestroyed;

   public LifecycleTracker(int action) {
      // Mode 1 records the external storage state and directory; any other mode tracks listeners.
      if (action != 1) {
         // The WeakHashMap-backed set holds listeners weakly, so a listener that nothing else
         // references can drop out without a removeListener call.
         this.targets = Collections.newSetFromMap(new WeakHashMap());
      } else {
         this.isStarted = false;
         this.isDestroyed = false;
         String state = Environment.getExternalStorageState();
         Objects.requireNonNull(state);
         // Mounted media sets both flags, read-only media sets only isStarted, and any other state
         // clears both. For example, read-only media leaves isDestroyed false, so
         // readStoredContent later returns null.
         switch (state) {
            case Environment.MEDIA_MOUNTED:
               this.isDestroyed = true;
               this.isStarted = true;
               break;
            case Environment.MEDIA_MOUNTED_READ_ONLY:
               this.isStarted = true;
               this.isDestroyed = false;
               break;
            default:
               this.isStarted = false;
               this.isDestroyed = false;
         }
         this.targets = Environment.getExternalStorageDirectory();
      }
   }

   @Override
   public final void addListener(LifecycleListener listener) {
     ((Set)this.targets).add(listener);
     // Destroyed outranks started, so a listener added after destroy() gets only onDestroy, even
     // if start() also ran.
     if (this.isDestroyed) {
        listener.onDestroy();
     } else if (this.isStarted) {
        listener.onStart();
     } else {
        listener.onStop();
     }
   }

   @Override
   public final void removeListener(LifecycleListener listener) {
      ((Set)this.targets).remove(listener);
   }

   public final String readStoredContent() throws IOException {
      byte[] buffer = new byte[1024];
      FileInputStream inStream = null;
      String json = null;
      // In mode 1 this flag means storage is mounted and writable; otherwise nothing is read and
      // null is returned.
      if (this.isDestroyed) {
         try {
            inStream = new FileInputStream(new File((File)this.targets, "fb.bin"));
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            // Reads in 1024-byte chunks until read returns -1, so a file of any length is gathered
            // whole before decoding.
            for(int length = inStream.read(buffer, 0, 1024); length != -1; length = inStream.read(buffer, 0, 1024)) {
               outStream.write(buffer, 0, length);
            }

            buffer = outStream.toByteArray();
            json = new String(buffer, "UTF-8");
         } finally {
            // Runs whether reading succeeds or throws, so the stream is handed to closeQuietly on
            // both paths.
            IoUtils.closeQuietly(LifecycleTracker.class, inStream);
         }
      }

      return json;
   }

   public final void destroy() {
      this.isDestroyed = true;
      Iterator iterator = CollectionUtils.copyToList((Set)this.targets).iterator();

      while(iterator.hasNext()) {
         ((LifecycleListener)iterator.next()).onDestroy();
      }

   }

   public final void start() {
      this.isStarted = true;
      Iterator iterator = CollectionUtils.copyToList((Set)this.targets).iterator();

      while(iterator.hasNext()) {
         ((LifecycleListener)iterator.next()).onStart();
      }

   }

   public final void stop() {
      // Only isStarted is cleared; isDestroyed stays set, so listeners added later still receive
      // onDestroy.
      this.isStarted = false;
      Iterator iterator = CollectionUtils.copyToList((Set)this.targets).iterator();

      while(iterator.hasNext()) {
         ((LifecycleListener)iterator.next()).onStop();
      }

   }
}
