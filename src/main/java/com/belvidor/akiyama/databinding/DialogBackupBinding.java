/*
 * Holds typed references to the views of the dialog_backup layout, which has a FrameLayout root
 * and views including a CardView, export and import options with icons and labels, a title, a
 * description and a cancel button. inflate creates the tree and passes it to bind. bind finds each
 * of the thirteen required children by id, throws on the first one missing, and only then builds
 * the holder through the private constructor.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class DialogBackupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView backupCard;

  @NonNull
  public final Button btnCancelDialog;

  /**
   * cardExport and cardImport are LinearLayouts despite the card prefix; the only CardView bound
   * is backupCard.
   */
  @NonNull
  public final LinearLayout cardExport;

  @NonNull
  public final LinearLayout cardImport;

  @NonNull
  public final ImageView ivExportIcon;

  @NonNull
  public final ImageView ivImportIcon;

  @NonNull
  public final LinearLayout optionsGrid;

  @NonNull
  public final TextView tvDialogDesc;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvExportLabel;

  @NonNull
  public final TextView tvExportSub;

  @NonNull
  public final TextView tvImportLabel;

  @NonNull
  public final TextView tvImportSub;

  private DialogBackupBinding(@NonNull FrameLayout rootView, @NonNull CardView backupCard,
      @NonNull Button btnCancelDialog, @NonNull LinearLayout cardExport,
      @NonNull LinearLayout cardImport, @NonNull ImageView ivExportIcon,
      @NonNull ImageView ivImportIcon, @NonNull LinearLayout optionsGrid,
      @NonNull TextView tvDialogDesc, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvExportLabel, @NonNull TextView tvExportSub,
      @NonNull TextView tvImportLabel, @NonNull TextView tvImportSub) {
    this.rootView = rootView;
    this.backupCard = backupCard;
    this.btnCancelDialog = btnCancelDialog;
    this.cardExport = cardExport;
    this.cardImport = cardImport;
    this.ivExportIcon = ivExportIcon;
    this.ivImportIcon = ivImportIcon;
    this.optionsGrid = optionsGrid;
    this.tvDialogDesc = tvDialogDesc;
    this.tvDialogTitle = tvDialogTitle;
    this.tvExportLabel = tvExportLabel;
    this.tvExportSub = tvExportSub;
    this.tvImportLabel = tvImportLabel;
    this.tvImportSub = tvImportSub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the root itself; when the caller asks for
    // attaching, the root is added to parent by hand next.
    View root = inflater.inflate(R.layout.dialog_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found, and
    // break skips the return to fall through to the throw. The ids here mix snake_case
    // (backup_card) and camelCase, and each is looked up exactly as spelled in R.id.
    missingId: {
      id = R.id.backup_card;
      // Returns null when no view under rootView has this id; a view of a different type with the
      // id would raise a ClassCastException at this assignment.
      CardView backupCard = ViewBindings.findChildViewById(rootView, id);
      if (backupCard == null) {
        break missingId;
      }

      id = R.id.btnCancelDialog;
      Button btnCancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDialog == null) {
        break missingId;
      }

      id = R.id.cardExport;
      LinearLayout cardExport = ViewBindings.findChildViewById(rootView, id);
      if (cardExport == null) {
        break missingId;
      }

      id = R.id.cardImport;
      LinearLayout cardImport = ViewBindings.findChildViewById(rootView, id);
      if (cardImport == null) {
        break missingId;
      }

      id = R.id.ivExportIcon;
      ImageView ivExportIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivExportIcon == null) {
        break missingId;
      }

      id = R.id.ivImportIcon;
      ImageView ivImportIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivImportIcon == null) {
        break missingId;
      }

      id = R.id.optionsGrid;
      LinearLayout optionsGrid = ViewBindings.findChildViewById(rootView, id);
      if (optionsGrid == null) {
        break missingId;
      }

      id = R.id.tvDialogDesc;
      TextView tvDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDesc == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvExportLabel;
      TextView tvExportLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExportLabel == null) {
        break missingId;
      }

      id = R.id.tvExportSub;
      TextView tvExportSub = ViewBindings.findChildViewById(rootView, id);
      if (tvExportSub == null) {
        break missingId;
      }

      id = R.id.tvImportLabel;
      TextView tvImportLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvImportLabel == null) {
        break missingId;
      }

      id = R.id.tvImportSub;
      TextView tvImportSub = ViewBindings.findChildViewById(rootView, id);
      if (tvImportSub == null) {
        break missingId;
      }

      // Assumes the layout's root is a FrameLayout; a tree with a different root passed to bind
      // fails at this cast.
      return new DialogBackupBinding((FrameLayout) rootView, backupCard, btnCancelDialog,
          cardExport, cardImport, ivExportIcon, ivImportIcon, optionsGrid, tvDialogDesc,
          tvDialogTitle, tvExportLabel, tvExportSub, tvImportLabel, tvImportSub);
    }
    // For example, if only tvImportSub is absent, the first twelve lookups succeed, id equals
    // R.id.tvImportSub at the break, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
