/*
 * Holds typed, final references to the views of the fragment_document layout and offers static
 * ways to obtain them, either by inflating the layout or by binding a view already inflated. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() on to the overloads
 * that take one. Those overloads hand off to ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_document, so every path produces a binding for that layout. A concrete
 * subclass fills the fields through the protected constructor.
 */
package com.obvinor.mapp.moiproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.obvinor.mapp.moiproject.R;

public abstract class FragmentDocumentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressDialog;

  @NonNull
  public final RecyclerView rvItemLawAndDoc;

  @NonNull
  public final MaterialSpinner spinner;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textNotFound;

  /**
   * Receives each view already found by the subclass and stores it. _localFieldCount is passed to
   * ViewDataBinding unchanged.
   */
  protected FragmentDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityMain, ProgressBar progressBar, ProgressBar progressDialog,
      RecyclerView rvItemLawAndDoc, MaterialSpinner spinner, SwipeRefreshLayout swipeRefresh,
      TextView textNotFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMain = activityMain;
    this.progressBar = progressBar;
    this.progressDialog = progressDialog;
    this.rvItemLawAndDoc = rvItemLawAndDoc;
    this.spinner = spinner;
    this.swipeRefresh = swipeRefresh;
    this.textNotFound = textNotFound;
  }

  /**
   * With attachToRoot true the inflated layout is added to root. With false, root only supplies
   * layout params and the caller adds the returned root view.
   */
  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDocumentBinding>inflateInternal(inflater, R.layout.fragment_document, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach the root view
   * itself.
   */
  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDocumentBinding>inflateInternal(inflater, R.layout.fragment_document, null, false, component);
  }

  /**
   * For a view already inflated from fragment_document. The overload below casts what
   * ViewDataBinding.bind returns for that layout id to this type.
   */
  public static FragmentDocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDocumentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDocumentBinding)bind(component, view, R.layout.fragment_document);
  }
}
