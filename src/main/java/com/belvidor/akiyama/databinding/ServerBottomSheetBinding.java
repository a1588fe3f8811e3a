/*
 * Exposes the views of the server_bottom_sheet layout as typed fields and carries one bindable
 * Status variable for that layout. Every static inflate and bind method ends in ViewDataBinding
 * calls keyed by R.layout.server_bottom_sheet: inflate builds a new view tree, and bind wraps a
 * view already inflated from that layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). setCurrentStatus is abstract, so writing the status is
 * left to a subclass, while getCurrentStatus reads the protected field back.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidor.akiyama.R;
import com.belvidor.akiyama.ui.common.Status;

@SuppressWarnings("deprecation")
public abstract class ServerBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ErrorLayoutBinding errorLayout;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RecyclerView serversList;

  @NonNull
  public final TextView serversTitle;

  /**
   * Field read back by getCurrentStatus; it stays null until something assigns it.
   */
  @Bindable
  protected Status mCurrentStatus;

  protected ServerBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ErrorLayoutBinding errorLayout, ProgressBar progressBar2, RecyclerView serversList,
      TextView serversTitle) {
    // The base class is set up with the root and the count of observed local fields before the
    // view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.errorLayout = errorLayout;
    this.progressBar2 = progressBar2;
    this.serversList = serversList;
    this.serversTitle = serversTitle;
  }

  public abstract void setCurrentStatus(@Nullable Status currentStatus);

  @Nullable
  public Status getCurrentStatus() {
    return mCurrentStatus;
  }

  @NonNull
  public static ServerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root and adds it there only when attachToRoot is
    // true; the type argument gives the cast to this binding type.
    return ViewDataBinding.<ServerBottomSheetBinding>inflateInternal(inflater, R.layout.server_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static ServerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false inflates a detached tree, so the caller must attach getRoot()
    // itself.
    return ViewDataBinding.<ServerBottomSheetBinding>inflateInternal(inflater, R.layout.server_bottom_sheet, null, false, component);
  }

  public static ServerBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServerBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from server_bottom_sheet, because bind(component,
    // view, layoutId) picks the binding by that layout id.
    return (ServerBottomSheetBinding)bind(component, view, R.layout.server_bottom_sheet);
  }
}
