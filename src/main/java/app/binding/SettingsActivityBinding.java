/*
 * Wraps the inflated activity_settings tree in an object whose final fields hold the root and
 * fourteen child views, each found once by id. inflate builds the tree without letting the
 * inflater attach it and hands it to bind. bind looks up each required child in a fixed order and
 * either builds the binding or throws, naming the first absent id. The root must be a
 * ConstraintLayout because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Views of activity_settings as SettingsActivity uses them: back button, backup, concurrent
 * downloads and threshold rows, the threshold bar, the seven switches and the two value labels.
 */
public final class SettingsActivityBinding implements ViewBinding {
  /**
   * The view that was passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ConstraintLayout btnBackup;

  @NonNull
  public final ConstraintLayout btnConcurrentDownloads;

  @NonNull
  public final ConstraintLayout btnWatchedThreshold;

  @NonNull
  public final SeekBar seekBarThreshold;

  @NonNull
  public final SwitchMaterial switchAutoLink;

  @NonNull
  public final SwitchMaterial switchAutoSkipIntro;

  @NonNull
  public final SwitchMaterial switchShowSkipAlways;

  @NonNull
  public final SwitchMaterial switchNsfwFilter;

  @NonNull
  public final SwitchMaterial switchDub;

  @NonNull
  public final SwitchMaterial switchReduceBuffering;

  @NonNull
  public final SwitchMaterial switchSkipFiller;

  @NonNull
  public final TextView textConcurrentDownloads;

  @NonNull
  public final TextView textThreshold;

  /**
   * Parameters are positional and several share a type, so bind must pass them in exactly this
   * order; swapping two SwitchMaterial arguments would still compile and silently bind the wrong
   * switch.
   */
  public SettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack,
      @NonNull ConstraintLayout btnBackup,
      @NonNull ConstraintLayout btnConcurrentDownloads,
      @NonNull ConstraintLayout btnWatchedThreshold,
      @NonNull SeekBar seekBarThreshold,
      @NonNull SwitchMaterial switchAutoLink,
      @NonNull SwitchMaterial switchAutoSkipIntro,
      @NonNull SwitchMaterial switchShowSkipAlways,
      @NonNull SwitchMaterial switchNsfwFilter,
      @NonNull SwitchMaterial switchDub,
      @NonNull SwitchMaterial switchReduceBuffering,
      @NonNull SwitchMaterial switchSkipFiller,
      @NonNull TextView textConcurrentDownloads,
      @NonNull TextView textThreshold) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackup = btnBackup;
    this.btnConcurrentDownloads = btnConcurrentDownloads;
    this.btnWatchedThreshold = btnWatchedThreshold;
    this.seekBarThreshold = seekBarThreshold;
    this.switchAutoLink = switchAutoLink;
    this.switchAutoSkipIntro = switchAutoSkipIntro;
    this.switchShowSkipAlways = switchShowSkipAlways;
    this.switchNsfwFilter = switchNsfwFilter;
    this.switchDub = switchDub;
    this.switchReduceBuffering = switchReduceBuffering;
    this.switchSkipFiller = switchSkipFiller;
    this.textConcurrentDownloads = textConcurrentDownloads;
    this.textThreshold = textThreshold;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes from the
   * XML are not applied.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false because with true the inflater returns the parent instead of
    // the layout root, and bind needs the root; parent is still passed so the root gets layout
    // params from it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this block on a null result, leaving id set to the view that was
    // missing so the code after the block can name it.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBackup;
      ConstraintLayout btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.btnConcurrentDownloads;
      ConstraintLayout btnConcurrentDownloads = ViewBindings.findChildViewById(rootView, id);
      if (btnConcurrentDownloads == null) {
        break missingId;
      }

      id = R.id.btnWatchedThreshold;
      ConstraintLayout btnWatchedThreshold = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchedThreshold == null) {
        break missingId;
      }

      // From here several fields take views whose ids differ from their names: seekBarThreshold
      // holds sbWatchedThreshold, switchAutoLink holds swAutoSkipIntro, switchAutoSkipIntro holds
      // swDub, switchShowSkipAlways holds swHideSkip, switchNsfwFilter holds swNsfw, switchDub
      // holds swPreferredAudio and textConcurrentDownloads holds tvAppVersion.
      id = R.id.sbWatchedThreshold;
      SeekBar seekBarThreshold = ViewBindings.findChildViewById(rootView, id);
      if (seekBarThreshold == null) {
        break missingId;
      }

      id = R.id.swAutoSkipIntro;
      // The generic result is cast to SwitchMaterial on assignment, so a view of another type
      // under this id throws ClassCastException here instead of reaching the null check.
      SwitchMaterial switchAutoLink = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoLink == null) {
        break missingId;
      }

      id = R.id.swDub;
      SwitchMaterial switchAutoSkipIntro = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoSkipIntro == null) {
        break missingId;
      }

      id = R.id.swHideSkip;
      SwitchMaterial switchShowSkipAlways = ViewBindings.findChildViewById(rootView, id);
      if (switchShowSkipAlways == null) {
        break missingId;
      }

      id = R.id.swNsfw;
      SwitchMaterial switchNsfwFilter = ViewBindings.findChildViewById(rootView, id);
      if (switchNsfwFilter == null) {
        break missingId;
      }

      id = R.id.swPreferredAudio;
      SwitchMaterial switchDub = ViewBindings.findChildViewById(rootView, id);
      if (switchDub == null) {
        break missingId;
      }

      id = R.id.swReduceBuffering;
      SwitchMaterial switchReduceBuffering = ViewBindings.findChildViewById(rootView, id);
      if (switchReduceBuffering == null) {
        break missingId;
      }

      id = R.id.swSkipFiller;
      SwitchMaterial switchSkipFiller = ViewBindings.findChildViewById(rootView, id);
      if (switchSkipFiller == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView textConcurrentDownloads = ViewBindings.findChildViewById(rootView, id);
      if (textConcurrentDownloads == null) {
        break missingId;
      }

      id = R.id.tvThresholdValue;
      TextView textThreshold = ViewBindings.findChildViewById(rootView, id);
      if (textThreshold == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new SettingsActivityBinding((ConstraintLayout) rootView, btnBack, btnBackup, btnConcurrentDownloads, btnWatchedThreshold, seekBarThreshold, switchAutoLink, switchAutoSkipIntro, switchShowSkipAlways, switchNsfwFilter, switchDub, switchReduceBuffering, switchSkipFiller, textConcurrentDownloads, textThreshold);
    }
    // Lookups stop at the first null, so if both btnBack and swDub are absent, the message names
    // only btnBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
