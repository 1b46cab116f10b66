/*
 * Holds typed, final references to the views of the fragment_under_news layout, with its
 * RecyclerView exposed as rvMyReport. Static inflate and bind methods produce a binding for that
 * layout. The overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * overloads that take one, and those delegate to ViewDataBinding with
 * R.layout.fragment_under_news. A concrete subclass supplies the found views through the protected
 * constructor.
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

import com.obvinor.mapp.moiproject.R;

public abstract class FragmentUnderNewsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressDialog;

  @NonNull
  public final RecyclerView rvMyReport;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textNotFound;

  /**
   * Assigns each view passed by the subclass to its final field. _localFieldCount is handed to
   * ViewDataBinding unchanged.
   */
  protected FragmentUnderNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityMain, ProgressBar progressBar, ProgressBar progressDialog,
      RecyclerView rvMyReport, SwipeRefreshLayout swipeRefresh, TextView textNotFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMain = activityMain;
    this.progressBar = progressBar;
    this.progressDialog = progressDialog;
    this.rvMyReport = rvMyReport;
    this.swipeRefresh = swipeRefresh;
    this.textNotFound = textNotFound;
  }

  /**
   * When attachToRoot is true the layout is added to root. When it is false, root only lends its
   * layout params.
   */
  @NonNull
  public static FragmentUnderNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnderNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUnderNewsBinding>inflateInternal(inflater, R.layout.fragment_under_news, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, leaving the caller to attach the root view.
   */
  @NonNull
  public static FragmentUnderNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnderNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUnderNewsBinding>inflateInternal(inflater, R.layout.fragment_under_news, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_under_news. The overload below casts the binding that
   * ViewDataBinding.bind returns for that layout id.
   */
  public static FragmentUnderNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnderNewsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUnderNewsBinding)bind(component, view, R.layout.fragment_under_news);
  }
}
