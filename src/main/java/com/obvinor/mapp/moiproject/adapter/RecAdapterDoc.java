/*
 * Shows a paged list of documents in a RecyclerView, with a loading row at the end while the next
 * page is fetched. The caller sets the layout manager and then the RecyclerView. The scroll
 * listener then calls onLoadMore once near the end and raises isMoreLoading, which stays up until
 * the caller passes false to setMoreLoading. setProgressMore adds or removes a trailing null
 * entry, and getItemViewType turns that null into the progress row. Binding formats each post date
 * as day, month name and year. A tap opens DetailLawDoc with the item's fields in a Bundle,
 * including a type label taken from the gazette flag or from the names loaded by setTypeDoc.
 */
package com.obvinor.mapp.moiproject.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.other.UnicodeFont;
import com.obvinor.mapp.moiproject.second.DetailLawDoc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class RecAdapterDoc extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity mContext;
    ArrayList<ItemDoc> mData;
    /**
     * getItemViewType returns these codes, and onCreateViewHolder picks the layout from them, so a
     * null entry always gets the progress layout.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 2;
    /**
     * Maps a document type id to its display name; it stays empty until setTypeDoc is called, so
     * until then every tap sends the fallback label.
     */
    private Map<String, String> DocType;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Stops the scroll listener from firing onLoadMore again for every scroll event until the
     * caller passes false to setMoreLoading.
     */
    private boolean isMoreLoading = false;
    private int visibleThreshold = 1;
    int  firstVisibleItem, visibleItemCount, totalItemCount;
    private LinearLayoutManager linearLayoutManager;
    public boolean isGazette = false;
    /**
     * Indexed by month-of-year minus one, so Joda's months 1 to 12 read entries 0 to 11.
     */
    private static final String[] month = {"មករា", "កុម្ភ:", "មិនា", "មេសា", "ឧសភា", "មិថុនា", "កក្កដា", "សីហា", "កញ្ញា", "តុលា", "វិច្ឆកា", "ធ្នូ",""};
    /**
     * Leaves isGazette false, so tapped items get a label from the type map or the fallback.
     */
    public RecAdapterDoc(Activity mContext, ArrayList<ItemDoc> mData, OnLoadMoreListener onLoadMoreListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.onLoadMoreListener = onLoadMoreListener;
        DocType = new HashMap<>();
    }

    /**
     * Same as the three-argument constructor, but a true isGazette makes every tap send the fixed
     * gazette label instead of looking up the type map.
     */
    public RecAdapterDoc(Activity mContext, ArrayList<ItemDoc> mData, OnLoadMoreListener onLoadMoreListener, boolean isGazette) {
        this.mContext = mContext;
        this.mData = mData;
        this.onLoadMoreListener = onLoadMoreListener;
        DocType = new HashMap<>();
        this.isGazette = isGazette;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Must be called before the first scroll event, because onScrolled reads this manager directly
     * and would throw on null.
     */
    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Loads more when the items left beyond the visible ones are within
                // visibleThreshold of the first visible position; with 20 items and 5 visible, 15
                // <= first + 1 holds once the first visible position reaches 14.
                if (!isMoreLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Raised even when no listener is set, so later scrolls stay quiet until
                    // setMoreLoading(false).
                    isMoreLoading = true;
                }
            }
        });
    }

    public void setTypeDoc(ArrayList<ClsDocType> list) {
        // Adds to the existing map without clearing it, and a repeated type id keeps the last name
        // given.
        for (ClsDocType c : list) DocType.put(c.getType_id(), c.getType_name());
    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }

    public void addItemMore(List<ItemDoc> lst) {
        mData.addAll(lst);
        // Notifies only the appended range; with 10 items and 5 added, the range starts at 10 with
        // count 5, so if the null loading row is still in the list the new items land after it.
        notifyItemRangeInserted(mData.size() - lst.size(), lst.size());
    }

    public void addAll(List<ItemDoc> lst) {
        // Replaces the whole list and redraws everything, unlike addItemMore, which appends.
        mData.clear();
        mData.addAll(lst);
        notifyDataSetChanged();
    }

    // A null entry at the end of the list stands for the loading row.
    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            // The loading row is only added once the list holds at least 7 entries, so a short
            // first page shows no loading row.
            if (mData.size() >= 7) {
                mData.add(null);
                notifyItemInserted(mData.size() - 1);
            }
        } else {
            // Removes whatever entry is last, which is expected to be the null added by
            // setProgressMore(true); with 7 items plus the null, the size of 8 passes the check
            // and position 7 is removed.
            if (mData.size() >= 7) {
                notifyDataSetChanged();
                mData.remove(mData.size() - 1);
                notifyItemRemoved(mData.size());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM)
            return new itemholderDoc(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_law_doc, parent, false));
        else
            return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof itemholderDoc) {
            final ItemDoc item = mData.get(position);
            itemholderDoc itemHolder = (itemholderDoc) holder;
            itemHolder.tvDesc.setText(item.getTitle());
            // The post date must match this pattern; Joda throws IllegalArgumentException on text
            // that does not parse.
            DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s").parseDateTime(item.getPost_date());
            // For day 5 of month 3 this gives "5-" + month[2] + "-" + year; it is final so the
            // click listener can capture it and send it as date2.
            final String cacheDate = dt.getDayOfMonth() + "-" + month[dt.getMonthOfYear() - 1] + "-" + dt.getYear();
            itemHolder.tvTime.setText(cacheDate);
            // The image URL is the fixed base plus the item's photo path; the placeholder shows
            // while loading and the error drawable if the load fails.
            Glide.with(mContext)
                    .load("https://api.example/request/image/" + item.getPhoto_path())
                    .placeholder(R.drawable.load3)
                    .error(R.drawable.no_image2)
                    .fitCenter()
                    .centerCrop()
                    .into(itemHolder.ivImage);
            // A new listener is set on every bind, so a recycled card always opens the item bound
            // to it last.
            itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, DetailLawDoc.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.getTitle());
                    bundle.putString("doc_id", item.getDoc_id());
                    bundle.putString("post_date", item.getPost_date());
                    bundle.putString("published_date", item.getPublished_date());
                    bundle.putString("original_number", item.getOriginal_number());
                    bundle.putString("summary", item.getSummary());
                    bundle.putString("source", item.getSource());
                    bundle.putString("doc_type", item.getDoc_type());
                    bundle.putString("photopath", item.getPhoto_path());
                    bundle.putString("filepath", item.getFilepath());
                    bundle.putString("date2", cacheDate);
                    bundle.putBoolean("fromAdapter", true);
                    // The gazette flag wins; otherwise the type id is looked up in DocType, and an
                    // id with no entry gets the fixed fallback label.
                    if (isGazette)
                        bundle.putString("type_doc", "រាជកិច្ច");
                    else
                    if (DocType.get(item.getDoc_type()) == null) bundle.putString("type_doc", "សេចក្ដីជូនដំណឹង");
                    else
                    bundle.putString("type_doc", DocType.get(item.getDoc_type()));
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The Khmer font is set once when the holder is created, not on each bind.
     */
    public class itemholderDoc extends RecyclerView.ViewHolder {
        public TextView tvDesc, tvTime;
        public CardView cardView;
        public ImageView ivImage;

        public itemholderDoc(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card);
            tvDesc = itemView.findViewById(R.id.text);
            tvTime = itemView.findViewById(R.id.docTime);
            ivImage = itemView.findViewById(R.id.img);
            tvDesc.setTypeface(UnicodeFont.getKHFont(mContext));
            tvTime.setTypeface(UnicodeFont.getKHFont(mContext));
        }
    }

    /**
     * Static because it uses no adapter state; it only inflates the progress layout.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pBar;

        public ProgressViewHolder(View v) {
            super(v);
            pBar = v.findViewById(R.id.pBar);
        }
    }
}
