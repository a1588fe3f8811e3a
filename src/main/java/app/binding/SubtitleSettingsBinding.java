/*
 * Binds the inflated activity_subtitle_settings tree, rooted at a ScrollView, to twenty-nine final
 * view fields so a screen can reach each subtitle control directly. inflate produces the tree
 * without letting the inflater attach it and passes it to bind. bind resolves every field by its
 * matching id in declaration order and either builds the binding or throws with the name of the
 * first id it could not find. Nothing here reads or writes view state; the fields are references
 * only.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

/**
 * Views of activity_subtitle_settings: preview, primary and secondary subtitle controls, delay
 * controls and the save, reset and back buttons.
 */
public final class SubtitleSettingsBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ScrollView, and the value getRoot returns.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * Nothing in this binding links a SeekBar to the TextView declared beside it; keeping the two in
   * step is up to the code that uses them.
   */
  @NonNull
  public final SeekBar fontSizeSeekBar;

  @NonNull
  public final TextView fontSizeValue;

  @NonNull
  public final SeekBar bgOpacitySeekBar;

  @NonNull
  public final TextView bgOpacityValue;

  @NonNull
  public final SeekBar bottomPaddingSeekBar;

  @NonNull
  public final TextView bottomPaddingValue;

  /**
   * fontSpinner and secondaryFontSpinner are the only Spinner fields; with identical types, either
   * could take the other's constructor slot without a compile error.
   */
  @NonNull
  public final Spinner fontSpinner;

  /**
   * bind needs the view under hexColorInput to be an EditText; a plain TextView there fails the
   * cast on assignment.
   */
  @NonNull
  public final EditText hexColorInput;

  @NonNull
  public final SeekBar hueBar;

  @NonNull
  public final SeekBar lineSpacingSeekBar;

  @NonNull
  public final TextView lineSpacingValue;

  @NonNull
  public final SeekBar backgroundAlphaSeekBar;

  @NonNull
  public final TextView backgroundAlphaValue;

  @NonNull
  public final SeekBar scaleSeekBar;

  @NonNull
  public final TextView scaleValue;

  /**
   * The secondary spinner, hex input and hue bar have the same types as fontSpinner, hexColorInput
   * and hueBar, one for one.
   */
  @NonNull
  public final Spinner secondaryFontSpinner;

  @NonNull
  public final EditText secondaryHexInput;

  @NonNull
  public final SeekBar secondaryHueBar;

  /**
   * reloadButton, delayButton and optionsButton share the ImageButton type, so the compiler cannot
   * catch a swap between them; their order must be kept by hand.
   */
  @NonNull
  public final ImageButton reloadButton;

  @NonNull
  public final EditText delayInput;

  @NonNull
  public final ImageButton delayButton;

  @NonNull
  public final ImageButton optionsButton;

  /**
   * CardView here is the androidx class; bind's cast accepts that class or any subclass of it.
   */
  @NonNull
  public final CardView subtitlesCard;

  @NonNull
  public final CardView resetCard;

  @NonNull
  public final CardView primaryPreviewCard;

  @NonNull
  public final CardView secondaryPreviewCard;

  /**
   * The only FrameLayout field.
   */
  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final TextView primaryPreviewText;

  @NonNull
  public final TextView secondaryPreviewText;

  /**
   * Thirty positional parameters, repeated in the same order by bind's return call; the eight
   * SeekBar and the eight TextView parameters can be swapped among themselves without a compile
   * error, so any change here must be mirrored there.
   */
  public SubtitleSettingsBinding(@NonNull ScrollView rootView,
      @NonNull SeekBar fontSizeSeekBar,
      @NonNull TextView fontSizeValue,
      @NonNull SeekBar bgOpacitySeekBar,
      @NonNull TextView bgOpacityValue,
      @NonNull SeekBar bottomPaddingSeekBar,
      @NonNull TextView bottomPaddingValue,
      @NonNull Spinner fontSpinner,
      @NonNull EditText hexColorInput,
      @NonNull SeekBar hueBar,
      @NonNull SeekBar lineSpacingSeekBar,
      @NonNull TextView lineSpacingValue,
      @NonNull SeekBar backgroundAlphaSeekBar,
      @NonNull TextView backgroundAlphaValue,
      @NonNull SeekBar scaleSeekBar,
      @NonNull TextView scaleValue,
      @NonNull Spinner secondaryFontSpinner,
      @NonNull EditText secondaryHexInput,
      @NonNull SeekBar secondaryHueBar,
      @NonNull ImageButton reloadButton,
      @NonNull EditText delayInput,
      @NonNull ImageButton delayButton,
      @NonNull ImageButton optionsButton,
      @NonNull CardView subtitlesCard,
      @NonNull CardView resetCard,
      @NonNull CardView primaryPreviewCard,
      @NonNull CardView secondaryPreviewCard,
      @NonNull FrameLayout previewContainer,
      @NonNull TextView primaryPreviewText,
      @NonNull TextView secondaryPreviewText) {
    this.rootView = rootView;
    this.fontSizeSeekBar = fontSizeSeekBar;
    this.fontSizeValue = fontSizeValue;
    this.bgOpacitySeekBar = bgOpacitySeekBar;
    this.bgOpacityValue = bgOpacityValue;
    this.bottomPaddingSeekBar = bottomPaddingSeekBar;
    this.bottomPaddingValue = bottomPaddingValue;
    this.fontSpinner = fontSpinner;
    this.hexColorInput = hexColorInput;
    this.hueBar = hueBar;
    this.lineSpacingSeekBar = lineSpacingSeekBar;
    this.lineSpacingValue = lineSpacingValue;
    this.backgroundAlphaSeekBar = backgroundAlphaSeekBar;
    this.backgroundAlphaValue = backgroundAlphaValue;
    this.scaleSeekBar = scaleSeekBar;
    this.scaleValue = scaleValue;
    this.secondaryFontSpinner = secondaryFontSpinner;
    this.secondaryHexInput = secondaryHexInput;
    this.secondaryHueBar = secondaryHueBar;
    this.reloadButton = reloadButton;
    this.delayInput = delayInput;
    this.delayButton = delayButton;
    this.optionsButton = optionsButton;
    this.subtitlesCard = subtitlesCard;
    this.resetCard = resetCard;
    this.primaryPreviewCard = primaryPreviewCard;
    this.secondaryPreviewCard = secondaryPreviewCard;
    this.previewContainer = previewContainer;
    this.primaryPreviewText = primaryPreviewText;
    this.secondaryPreviewText = secondaryPreviewText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtitleSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false because with true the inflater returns the parent, not the
    // ScrollView root that bind casts.
    View root = inflater.inflate(R.layout.activity_subtitle_settings, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any failed lookup breaks out with id still holding the id that failed, and
    // the lines after the block turn it into the exception message.
    missingId: {
      id = R.id.fontSizeSeekBar;
      // findChildViewById is generic, so the cast to SeekBar happens at this assignment; a wrong
      // view type throws ClassCastException instead of reaching the null check.
      SeekBar fontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.fontSizeValue;
      TextView fontSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeValue == null) {
        break missingId;
      }

      id = R.id.bgOpacitySeekBar;
      SeekBar bgOpacitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (bgOpacitySeekBar == null) {
        break missingId;
      }

      id = R.id.bgOpacityValue;
      TextView bgOpacityValue = ViewBindings.findChildViewById(rootView, id);
      if (bgOpacityValue == null) {
        break missingId;
      }

      id = R.id.bottomPaddingSeekBar;
      SeekBar bottomPaddingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomPaddingSeekBar == null) {
        break missingId;
      }

      id = R.id.bottomPaddingValue;
      TextView bottomPaddingValue = ViewBindings.findChildViewById(rootView, id);
      if (bottomPaddingValue == null) {
        break missingId;
      }

      id = R.id.fontSpinner;
      Spinner fontSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fontSpinner == null) {
        break missingId;
      }

      id = R.id.hexColorInput;
      EditText hexColorInput = ViewBindings.findChildViewById(rootView, id);
      if (hexColorInput == null) {
        break missingId;
      }

      // The lookup order matches the constructor's parameter order and decides which id is
      // reported when several are missing: with hueBar and scaleValue both absent, only hueBar is
      // named.
      id = R.id.hueBar;
      SeekBar hueBar = ViewBindings.findChildViewById(rootView, id);
      if (hueBar == null) {
        break missingId;
      }

      id = R.id.lineSpacingSeekBar;
      SeekBar lineSpacingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (lineSpacingSeekBar == null) {
        break missingId;
      }

      id = R.id.lineSpacingValue;
      TextView lineSpacingValue = ViewBindings.findChildViewById(rootView, id);
      if (lineSpacingValue == null) {
        break missingId;
      }

      id = R.id.backgroundAlphaSeekBar;
      SeekBar backgroundAlphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (backgroundAlphaSeekBar == null) {
        break missingId;
      }

      id = R.id.backgroundAlphaValue;
      TextView backgroundAlphaValue = ViewBindings.findChildViewById(rootView, id);
      if (backgroundAlphaValue == null) {
        break missingId;
      }

      id = R.id.scaleSeekBar;
      SeekBar scaleSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (scaleSeekBar == null) {
        break missingId;
      }

      id = R.id.scaleValue;
      TextView scaleValue = ViewBindings.findChildViewById(rootView, id);
      if (scaleValue == null) {
        break missingId;
      }

      id = R.id.secondaryFontSpinner;
      Spinner secondaryFontSpinner = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFontSpinner == null) {
        break missingId;
      }

      id = R.id.secondaryHexInput;
      EditText secondaryHexInput = ViewBindings.findChildViewById(rootView, id);
      if (secondaryHexInput == null) {
        break missingId;
      }

      id = R.id.secondaryHueBar;
      SeekBar secondaryHueBar = ViewBindings.findChildViewById(rootView, id);
      if (secondaryHueBar == null) {
        break missingId;
      }

      // Three ImageButton lookups in a row; swapping two of these ids would still bind without
      // error and wire the wrong button to the field.
      id = R.id.reloadButton;
      ImageButton reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.delayInput;
      EditText delayInput = ViewBindings.findChildViewById(rootView, id);
      if (delayInput == null) {
        break missingId;
      }

      id = R.id.delayButton;
      ImageButton delayButton = ViewBindings.findChildViewById(rootView, id);
      if (delayButton == null) {
        break missingId;
      }

      id = R.id.optionsButton;
      ImageButton optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      // The four CardView lookups come next, and each must resolve to androidx CardView or a
      // subclass.
      id = R.id.subtitlesCard;
      CardView subtitlesCard = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesCard == null) {
        break missingId;
      }

      id = R.id.resetCard;
      CardView resetCard = ViewBindings.findChildViewById(rootView, id);
      if (resetCard == null) {
        break missingId;
      }

      id = R.id.primaryPreviewCard;
      CardView primaryPreviewCard = ViewBindings.findChildViewById(rootView, id);
      if (primaryPreviewCard == null) {
        break missingId;
      }

      id = R.id.secondaryPreviewCard;
      CardView secondaryPreviewCard = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPreviewCard == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.primaryPreviewText;
      TextView primaryPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (primaryPreviewText == null) {
        break missingId;
      }

      id = R.id.secondaryPreviewText;
      TextView secondaryPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPreviewText == null) {
        break missingId;
      }

      // Reached only after all twenty-nine lookups succeed; casting the root throws
      // ClassCastException when the layout root is not a ScrollView.
      return new SubtitleSettingsBinding((ScrollView) rootView, fontSizeSeekBar, fontSizeValue, bgOpacitySeekBar, bgOpacityValue, bottomPaddingSeekBar, bottomPaddingValue, fontSpinner, hexColorInput, hueBar, lineSpacingSeekBar, lineSpacingValue, backgroundAlphaSeekBar, backgroundAlphaValue, scaleSeekBar, scaleValue, secondaryFontSpinner, secondaryHexInput, secondaryHueBar, reloadButton, delayInput, delayButton, optionsButton, subtitlesCard, resetCard, primaryPreviewCard, secondaryPreviewCard, previewContainer, primaryPreviewText, secondaryPreviewText);
    }
    // getResourceName turns the saved id into its full resource name, so a missing delayInput
    // yields a message ending in the package:id/delayInput form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
