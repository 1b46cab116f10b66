/*
 * Lets the data binding library turn an inflated view into the binding class for one of six
 * layouts, and map a view tag back to a layout id. A layout resource id is first mapped through
 * INTERNAL_LAYOUT_ID_LOOKUP to a small local id. The view's tag is then checked against the
 * expected layout/<name>_0 string before the matching binding is built. InnerLayoutIdLookup holds
 * the reverse mapping, tag to resource id, and collectDependencies adds the base adapters mapper;
 * adding a layout means updating the constants, both lookups and the switch together.
 */
package com.obvinor.mapp.moiproject;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvinor.mapp.moiproject.databinding.FragmentDocumentBindingImpl;
import com.obvinor.mapp.moiproject.databinding.FragmentNewsBindingImpl;
import com.obvinor.mapp.moiproject.databinding.FragmentUnderNewsBindingImpl;
import com.obvinor.mapp.moiproject.databinding.ItemNewsBindingImpl;
import com.obvinor.mapp.moiproject.databinding.RvItemLawDocBindingImpl;
import com.obvinor.mapp.moiproject.databinding.UnderNewsItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as an unknown layout and returns null.
   */
  private static final int LAYOUT_FRAGMENTDOCUMENT = 1;

  private static final int LAYOUT_FRAGMENTNEWS = 2;

  private static final int LAYOUT_FRAGMENTUNDERNEWS = 3;

  private static final int LAYOUT_ITEMNEWS = 4;

  private static final int LAYOUT_RVITEMLAWDOC = 5;

  private static final int LAYOUT_UNDERNEWSITEM = 6;

  /**
   * Capacity 6 matches the six layouts put in the static block below, and SparseIntArray grows if
   * more are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvinor.mapp.moiproject.R.layout.fragment_document, LAYOUT_FRAGMENTDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvinor.mapp.moiproject.R.layout.fragment_news, LAYOUT_FRAGMENTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvinor.mapp.moiproject.R.layout.fragment_under_news, LAYOUT_FRAGMENTUNDERNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvinor.mapp.moiproject.R.layout.item_news, LAYOUT_ITEMNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvinor.mapp.moiproject.R.layout.rv_item_law_doc, LAYOUT_RVITEMLAWDOC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvinor.mapp.moiproject.R.layout.under_news_item, LAYOUT_UNDERNEWSITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only known layouts reach this check, so a null tag throws here, while an unknown layout
      // with no tag just returns null below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDOCUMENT: {
          // The tag must match exactly. For example, a fragment_document view tagged
          // layout/fragment_document_1 fails this equals test and throws IllegalArgumentException
          // instead of returning null.
          if ("layout/fragment_document_0".equals(tag)) {
            return new FragmentDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWS: {
          if ("layout/fragment_news_0".equals(tag)) {
            return new FragmentNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUNDERNEWS: {
          if ("layout/fragment_under_news_0".equals(tag)) {
            return new FragmentUnderNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_under_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEWS: {
          if ("layout/item_news_0".equals(tag)) {
            return new ItemNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_news is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMLAWDOC: {
          if ("layout/rv_item_law_doc_0".equals(tag)) {
            return new RvItemLawDocBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_law_doc is invalid. Received: " + tag);
        }
        case  LAYOUT_UNDERNEWSITEM: {
          if ("layout/under_news_item_0".equals(tag)) {
            return new UnderNewsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for under_news_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In the multi-root variant, null or empty arrays give null and only the tag of views[0] is
    // tested. Because the switch has no cases, every known layout with a tagged first view still
    // ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse lookup, where a null tag or one not in the map gives 0, the same value
    // SparseIntArray returns for a missing layout.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for keys that were never stored, so only id 0 resolves, to
    // _all.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returned so the base adapters mapper is listed alongside this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/fragment_document_0", com.obvinor.mapp.moiproject.R.layout.fragment_document);
      sKeys.put("layout/fragment_news_0", com.obvinor.mapp.moiproject.R.layout.fragment_news);
      sKeys.put("layout/fragment_under_news_0", com.obvinor.mapp.moiproject.R.layout.fragment_under_news);
      sKeys.put("layout/item_news_0", com.obvinor.mapp.moiproject.R.layout.item_news);
      sKeys.put("layout/rv_item_law_doc_0", com.obvinor.mapp.moiproject.R.layout.rv_item_law_doc);
      sKeys.put("layout/under_news_item_0", com.obvinor.mapp.moiproject.R.layout.under_news_item);
    }
  }
}
