/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its bottom navigation
 * child. inflate builds the view tree and hands it to bind, which looks the child up and stops
 * with an exception when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final BottomNavigationView bottomNavigation;

   public BottomNavBinding(@NonNull ConstraintLayout rootLayout, @NonNull BottomNavigationView bottomNavigation) {
      this.rootLayout = rootLayout;
      this.bottomNavigation = bottomNavigation;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }

   @NonNull
   public static BottomNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attach set to false still lets the parent supply layout params. Attaching
      // is then done by hand with addView, so attachToParent true needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static BottomNavBinding bind(@NonNull View rootView) {
      // A missing child raises NullPointerException naming the resource. A root that is not a
      // ConstraintLayout fails at the cast below with ClassCastException.
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, R.id.bottom_navigation);
      if (bottomNavigation == null) {
         throw new NullPointerException("Missing required view with ID: "
               + rootView.getResources().getResourceName(R.id.bottom_navigation));
      }
      return new BottomNavBinding((ConstraintLayout) rootView, bottomNavigation);
   }
}
