package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import k2.RootBinding;

/**
 * getRoot returns the ConstraintLayout, not the navigation view.
 */
public final class BottomNavBinding implements RootBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final BottomNavigationView navigationView;

   public BottomNavBinding(@NonNull ConstraintLayout rootLayout, @NonNull BottomNavigationView navigationView) {
      this.rootLayout = rootLayout;
      this.navigationView = navigationView;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
