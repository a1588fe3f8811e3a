/*
 * Keeps one object that acts either as a FrameLayout root for getRoot or as an ArrayPool for
 * encode, depending on which constructor built it. Calling the method that needs the other kind
 * throws ClassCastException. encode copies an InputStream into a file through a pooled buffer and
 * reports whether the copy finished.
 */
package app.binding;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// serves both as a view binding over a FrameLayout and as an encoder backed by an ArrayPool
public final class StreamToFileEncoder implements ViewBinding, Encoder {
   public final Object source;

   public StreamToFileEncoder(FrameLayout videoContainer, MaterialButton playButton, ImageButton fullscreenButton, PlayerView playerView) {
      this.source = videoContainer;
   }

   public StreamToFileEncoder(@NonNull ArrayPool source) {
      this.source = source;
   }

   @NonNull
   @Override
   public View getRoot() {
      return (FrameLayout)this.source;
   }

   @Override
   public boolean encode(@NonNull Object data, @NonNull File file, @NonNull Options options) {
      InputStream stream = (InputStream)data;
      ArrayPool pool = (ArrayPool)this.source;
      // Borrows a 64 KiB byte buffer from the pool, and the finally block returns it whether the
      // copy succeeds or fails.
      byte[] buffer = (byte[])pool.get(65536, byte[].class);
      boolean success = false;
      OutputStream os = null;

      try {
         os = new FileOutputStream(file);

         while(true) {
            // Each read fills at most 65536 bytes. A 150000-byte stream might copy 65536, 65536
            // and then 18928 bytes before read returns -1.
            int read = stream.read(buffer);
            if (read == -1) {
               os.close();
               break;
            }

            os.write(buffer, 0, read);
         }

         success = true;
      } catch (IOException e) {
         // 3 is Log.DEBUG. Failures are logged only when that level is enabled for the tag, and
         // encode then returns false.
         if (Log.isLoggable("StreamEncoder", 3)) {
            Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
         }
      } finally {
         if (os != null) {
            try {
               os.close();
            } catch (IOException ignored) {
            }
         }

         pool.put(buffer);
      }

      return success;
   }
}
