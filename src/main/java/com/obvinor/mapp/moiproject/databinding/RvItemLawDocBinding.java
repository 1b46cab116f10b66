/*
 * Declares the four views of an rv_item_law_doc row as final fields and offers static ways to get
 * them: inflate builds the layout and binds it, and bind wraps a view already inflated from it.
 * Each overload without a component passes DataBindingUtil's default component on to its
 * deprecated twin, which does the work through ViewDataBinding.
 */
package com.obvinor.mapp.moiproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvinor.mapp.moiproject.R;

/**
 * Direct references to the views with ids in R.layout.rv_item_law_doc. RecAdapterDoc inflates
 * the same layout without binding and looks up the same ids.
 */
public abstract class RvItemLawDocBinding extends ViewDataBinding {
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView docTime;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView text;

  /**
   * Parameter order must match the subclass's super call, which passes the views by slot.
   */
  protected RvItemLawDocBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, TextView docTime, ImageView img, TextView text) {
    // _localFieldCount tells the base class how many observable fields to track;
    // RvItemLawDocBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.docTime = docTime;
    this.img = img;
    this.text = text;
  }

  @NonNull
  public static RvItemLawDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For a list row, pass the RecyclerView as root with attachToRoot false, so the row's layout_
    // attributes are read against it while the list still adds the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemLawDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvItemLawDocBinding>inflateInternal(inflater, R.layout.rv_item_law_doc, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemLawDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemLawDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes of the row's root are dropped, and its size is left
    // to whatever parent it is later added to.
    return ViewDataBinding.<RvItemLawDocBinding>inflateInternal(inflater, R.layout.rv_item_law_doc, null, false, component);
  }

  public static RvItemLawDocBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemLawDocBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated rv_item_law_doc; the cast relies on that layout id.
    return (RvItemLawDocBinding)bind(component, view, R.layout.rv_item_law_doc);
  }
}
