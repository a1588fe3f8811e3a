/*
 * Runnable that starts the held drawable's animation; run casts it to AnimatedVectorDrawable, so
 * any other drawable type throws ClassCastException there.
 */
package com.belvidor.akiyama.ui.activities.main;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

public final class AnimatedDrawableStarter implements Runnable {
  public final Drawable drawable;

  public AnimatedDrawableStarter(Drawable drawable) {
    this.drawable = drawable;
  }

  @Override
  public final void run() {
    ((AnimatedVectorDrawable) drawable).start();
  }
}
