/*
 * Holds typed, final references to the views of the fragment_news layout, including the
 * RecyclerView named news. Static methods create the binding by inflating that layout or by
 * binding an existing view. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one, and those delegate to
 * ViewDataBinding with R.layout.fragment_news. A subclass supplies the views through the protected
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

public abstract class FragmentNewsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final RecyclerView news;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressDialog;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textNotFound;

  /**
   * Stores the views in the order the subclass passes them. _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected FragmentNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityMain, RecyclerView news, ProgressBar progressBar,
      ProgressBar progressDialog, SwipeRefreshLayout swipeRefresh, TextView textNotFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMain = activityMain;
    this.news = news;
    this.progressBar = progressBar;
    this.progressDialog = progressDialog;
    this.swipeRefresh = swipeRefresh;
    this.textNotFound = textNotFound;
  }

  /**
   * attachToRoot decides whether the new layout is added to root. When it is false, root only
   * provides layout params.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewsBinding>inflateInternal(inflater, R.layout.fragment_news, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is not attached anywhere yet.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewsBinding>inflateInternal(inflater, R.layout.fragment_news, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_news. The overload below casts the result of
   * ViewDataBinding.bind for that layout to this type.
   */
  public static FragmentNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNewsBinding)bind(component, view, R.layout.fragment_news);
  }
}
