/*
 * Declares the eight views of an under_news_item row and offers static ways to get them: inflate
 * builds the layout and binds it, and bind wraps a view already built from it. Overloads without a
 * component pass DataBindingUtil's default component to the deprecated overload that does the
 * work. The constructor keeps the header views and the card views in final fields that are set
 * once and never replaced.
 */
package com.obvinor.mapp.moiproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvinor.mapp.moiproject.R;

/**
 * Direct references to the views with ids in R.layout.under_news_item. Same views as item_news:
 * the header block (linearHeader) and the card, one of them shown per row.
 */
public abstract class UnderNewsItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView MyReportImage;

  @NonNull
  public final ImageView MyReportImageHeader;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout linearHeader;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView timeReport;

  @NonNull
  public final TextView timeReportHeader;

  /**
   * Parameter order must match the subclass's super call, which passes the views by slot.
   */
  protected UnderNewsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView MyReportImage, ImageView MyReportImageHeader, CardView card,
      LinearLayout linearHeader, TextView text, TextView textHeader, TextView timeReport,
      TextView timeReportHeader) {
    // UnderNewsItemBindingImpl fills these in this order, so its slot 6 lands in MyReportImage and
    // its slot 2 in MyReportImageHeader; a swapped pair of the same type would still compile and
    // bind the wrong view.
    super(_bindingComponent, _root, _localFieldCount);
    this.MyReportImage = MyReportImage;
    this.MyReportImageHeader = MyReportImageHeader;
    this.card = card;
    this.linearHeader = linearHeader;
    this.text = text;
    this.textHeader = textHeader;
    this.timeReport = timeReport;
    this.timeReportHeader = timeReportHeader;
  }

  @NonNull
  public static UnderNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For a list row, pass the parent with attachToRoot false, so the root's layout_ attributes
    // are read against it while the list adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UnderNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UnderNewsItemBinding>inflateInternal(inflater, R.layout.under_news_item, root, attachToRoot, component);
  }

  @NonNull
  public static UnderNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UnderNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root's layout_ attributes are ignored.
    return ViewDataBinding.<UnderNewsItemBinding>inflateInternal(inflater, R.layout.under_news_item, null, false, component);
  }

  public static UnderNewsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UnderNewsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated under_news_item; the cast assumes that layout.
    return (UnderNewsItemBinding)bind(component, view, R.layout.under_news_item);
  }
}
