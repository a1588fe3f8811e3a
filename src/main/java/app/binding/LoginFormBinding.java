/*
 * Holds the views of a form with a ConstraintLayout root: three text inputs, a submit button, a
 * back button, a progress bar, a TextInputLayout and three text labels. It has no inflate or bind
 * method, so a caller must supply every view to the constructor, and getRoot returns the
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class LoginFormBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final ImageButton backButton;
   @NonNull
   public final MaterialButton submitButton;
   @NonNull
   public final TextInputEditText emailInput;
   @NonNull
   public final TextInputEditText passwordInput;
   @NonNull
   public final TextInputEditText confirmInput;
   /**
    * Typed as plain View, so any view class can fill it.
    */
   @NonNull
   public final View dividerView;
   @NonNull
   public final ProgressBar progressBar;
   @NonNull
   public final TextInputLayout confirmPasswordLayout;
   @NonNull
   public final TextView errorText;
   @NonNull
   public final TextView helperText;
   @NonNull
   public final TextView linkText;

   /**
    * emailInput, passwordInput and confirmInput share the TextInputEditText type, and errorText,
    * helperText and linkText share TextView. Swapping arguments within either group compiles and
    * binds fields to the wrong views.
    */
   public LoginFormBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageButton backButton, @NonNull MaterialButton submitButton, @NonNull TextInputEditText emailInput, @NonNull TextInputEditText passwordInput, @NonNull TextInputEditText confirmInput, @NonNull View dividerView, @NonNull ProgressBar progressBar, @NonNull TextInputLayout confirmPasswordLayout, @NonNull TextView errorText, @NonNull TextView helperText, @NonNull TextView linkText) {
      this.rootLayout = rootLayout;
      this.backButton = backButton;
      this.submitButton = submitButton;
      this.emailInput = emailInput;
      this.passwordInput = passwordInput;
      this.confirmInput = confirmInput;
      this.dividerView = dividerView;
      this.progressBar = progressBar;
      this.confirmPasswordLayout = confirmPasswordLayout;
      this.errorText = errorText;
      this.helperText = helperText;
      this.linkText = linkText;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
