/*
 * Inflates the start-up gate layout and collects its loading indicator, web container, web view
 * and two buttons, keeping the root itself as rootLayout. inflate creates the tree unattached,
 * optionally adds it to a parent, and passes the root to bind, which looks up the five children in
 * order and throws on the first absent one. The constructor is public, so a caller can also
 * assemble the holder from views it already has.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the start-up gate: the ad page, its loading state and the two buttons.
 */
public final class InitialGateBinding implements ViewBinding {
   /**
    * Public and returned by getRoot; bind fills it by casting the root, not by an id lookup.
    */
   @NonNull
   public final LinearLayout rootLayout;
   @NonNull
   public final ProgressBar loadingIndicator;
   @NonNull
   public final FrameLayout webContainer;
   @NonNull
   public final WebView webView;
   @NonNull
   public final MaterialButton secondaryButton;
   @NonNull
   public final MaterialButton continueButton;

   public InitialGateBinding(@NonNull LinearLayout rootLayout, @NonNull ProgressBar loadingIndicator, @NonNull FrameLayout webContainer, @NonNull WebView webView, @NonNull MaterialButton secondaryButton, @NonNull MaterialButton continueButton) {
      this.rootLayout = rootLayout;
      this.loadingIndicator = loadingIndicator;
      this.webContainer = webContainer;
      this.webView = webView;
      this.secondaryButton = secondaryButton;
      this.continueButton = continueButton;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }

   @NonNull
   public static InitialGateBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static InitialGateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot false keeps the returned view the layout's own root; a true attachToParent
      // with a null parent throws at addView.
      View root = inflater.inflate(R.layout.activity_initial_gate, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static InitialGateBinding bind(@NonNull View rootView) {
      int id;
      // id is reassigned before each lookup, so after a break it names the absent view; a layout
      // lacking webView, say, finds the first two children, stops there, and the message carries
      // webView's resource name.
      missingId: {
         id = R.id.loadingIndicator;
         ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
         if (loadingIndicator == null) {
            break missingId;
         }
         id = R.id.webContainer;
         FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
         if (webContainer == null) {
            break missingId;
         }
         id = R.id.webView;
         WebView webView = ViewBindings.findChildViewById(rootView, id);
         if (webView == null) {
            break missingId;
         }
         id = R.id.secondaryButton;
         MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
         if (secondaryButton == null) {
            break missingId;
         }
         id = R.id.continueButton;
         MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
         if (continueButton == null) {
            break missingId;
         }
         // Throws ClassCastException when the root is not a LinearLayout.
         return new InitialGateBinding((LinearLayout) rootView, loadingIndicator, webContainer, webView, secondaryButton, continueButton);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
