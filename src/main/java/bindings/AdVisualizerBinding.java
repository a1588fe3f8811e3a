/*
 * View binding for activity_ad_visualizer with six required children. bind looks them up in a
 * fixed order and throws at the first one missing, naming its resource; only when all six are
 * found does it build the binding around the root. inflate never attaches during inflation and
 * adds the root to parent only when asked, then binds it.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the ad screen: loading state, message, the ad page, its countdown and the continue button.
 */
public final class AdVisualizerBinding implements ViewBinding {
   /**
    * Not found by id: this is the inflated root itself, cast to LinearLayout in bind.
    */
   @NonNull
   public final LinearLayout rootLayout;
   @NonNull
   public final ProgressBar loadingIndicator;
   @NonNull
   public final TextView messageText;
   @NonNull
   public final FrameLayout contentContainer;
   @NonNull
   public final WebView webView;
   @NonNull
   public final TextView countdownText;
   @NonNull
   public final MaterialButton continueButton;

   public AdVisualizerBinding(@NonNull LinearLayout rootLayout, @NonNull ProgressBar loadingIndicator, @NonNull TextView messageText, @NonNull FrameLayout contentContainer, @NonNull WebView webView, @NonNull TextView countdownText, @NonNull MaterialButton continueButton) {
      this.rootLayout = rootLayout;
      this.loadingIndicator = loadingIndicator;
      this.messageText = messageText;
      this.contentContainer = contentContainer;
      this.webView = webView;
      this.countdownText = countdownText;
      this.continueButton = continueButton;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }

   @NonNull
   public static AdVisualizerBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AdVisualizerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent lets inflation resolve the root's layout params, while false leaves
      // attachment to the explicit addView below.
      View root = inflater.inflate(R.layout.activity_ad_visualizer, parent, false);
      if (attachToParent) {
         // parent must not be null here; the one-argument inflate passes false, so it never
         // reaches this line.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static AdVisualizerBinding bind(@NonNull View rootView) {
      // Declared outside the labeled block so the error path can tell which lookup failed.
      int id;
      missingId: {
         // Lookups run in this order, so with both loadingIndicator and webView absent the message
         // names loadingIndicator.
         id = R.id.loadingIndicator;
         ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
         if (loadingIndicator == null) {
            break missingId;
         }
         id = R.id.messageText;
         TextView messageText = ViewBindings.findChildViewById(rootView, id);
         if (messageText == null) {
            break missingId;
         }
         id = R.id.contentContainer;
         FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
         if (contentContainer == null) {
            break missingId;
         }
         // findChildViewById searches the root's descendants rather than the root itself, so these
         // views may sit at any depth.
         id = R.id.webView;
         WebView webView = ViewBindings.findChildViewById(rootView, id);
         if (webView == null) {
            break missingId;
         }
         id = R.id.countdownText;
         TextView countdownText = ViewBindings.findChildViewById(rootView, id);
         if (countdownText == null) {
            break missingId;
         }
         id = R.id.continueButton;
         MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
         if (continueButton == null) {
            break missingId;
         }
         // The cast throws ClassCastException if the layout root is not a LinearLayout.
         return new AdVisualizerBinding((LinearLayout) rootView, loadingIndicator, messageText, contentContainer, webView, countdownText, continueButton);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
