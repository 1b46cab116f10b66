/*
 * Shows the user's reports as a paged RecyclerView list. Position 0 uses a header layout, later
 * entries use a row layout, and a null entry is drawn as a progress footer. The owner passes in
 * its own list and a load-more callback, then calls setLinearLayoutManager before setRecyclerView.
 * When the scroll listener nears the end, it fires onLoadMore once and then stays quiet until
 * setMoreLoading(false) is called. Binding loads the first image, writes a relative time label in
 * Khmer, and on tap opens DetailMyReport3 with the report's fields in a Bundle.
 */
package com.obvinor.mapp.moiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.other.UnicodeFont;
import com.obvinor.mapp.moiproject.second.DetailMyReport3;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.format.DateTimeFormat;

public class RecAdapterMyReport extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference to the caller's list, so addItemMore, addAll and setProgressMore change
     * the caller's list as well.
     */
    private ArrayList<ItemMyReport> mData;
    private Context mContext;
    /**
     * Month-name table indexed by getMonthOfYear() minus one, so months 1 to 12 map to entries 0
     * to 11 and the thirteenth entry is never reached by that index.
     */
    private static final String[] month = {"មករា","កុម្ភ:","មិនា","មេសា","ឧសភា","មិថុនា","កក្កដា","សីហា","កញ្ញា","តុលា","វិច្ឆកា","ធ្នូ",""};
    private final int VIEW_ITEM_HEADER = 1, VIEW_ITEM_CHILD = 2, VIEW_PROG = 0;
    private LinearLayoutManager mLinearLayoutManager;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Stops repeat page requests: it is set to true once onLoadMore fires and is cleared only by
     * setMoreLoading.
     */
    private boolean isMoreLoading = false;
    int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * How close to the end, in items, the list must get before a page is requested.
     */
    private int visibleThreshold = 1;

    public RecAdapterMyReport(Context context, ArrayList<ItemMyReport> mData, OnLoadMoreListener onLoadMoreListener) {
        this.mContext = context;
        this.mData = mData;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLinearLayoutManager(LinearLayoutManager mLinearLayoutManager) {
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    /**
     * The listener reads mLinearLayoutManager on every scroll event, so setLinearLayoutManager
     * must be called before the list can scroll.
     */
    public void setRecyclerView(RecyclerView mRecyclerView) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                if (!isMoreLoading) {
                    // Example: 20 items, 5 on screen, first visible at 14 gives 15 <= 15, so a
                    // page is requested. With first visible at 13 it is 15 <= 14, so nothing
                    // happens.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // Near the end of the list
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when there is no listener, so scrolling requests nothing more
                        // until setMoreLoading(false) is called.
                        isMoreLoading = true;
                    }
                }
            }
        });

    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }

    public void addItemMore(List<ItemMyReport> newData) {
        mData.addAll(newData);
        // The start index is worked out after the append. With 10 old items and 5 new ones this
        // notifies a range of 5 starting at 10.
        notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
    }

    /**
     * Replaces the whole content and redraws everything, unlike addItemMore which only notifies
     * the appended range.
     */
    public void addAll(List<ItemMyReport> newData) {
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }


    // A null entry at the end is shown as the loading footer
    public void setProgressMore(final boolean isProgress) {
        // The footer is only added when the list already holds at least 7 entries, so a short
        // first page shows no spinner.
        if (isProgress) {
            if (mData.size() >= 7) {
                mData.add(null);
                notifyItemInserted(mData.size() - 1);
            }
        } else {
            // Removal runs under the same size check and drops the last entry, which is the null
            // footer added above.
            if (mData.size() >= 7) {
                notifyDataSetChanged();
                mData.remove(mData.size() - 1);
                notifyItemRemoved(mData.size());
            }

        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets the header layout, whatever its data.
        if (position == 0) {
            return VIEW_ITEM_HEADER;
        } else {
            // A null entry, such as the footer added by setProgressMore, is drawn as a progress
            // row.
            return mData.get(position) != null ? VIEW_ITEM_CHILD : VIEW_PROG;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and child views both use itemholderMyReport, so both go through the same binding
        // below, just with different layouts.
        if (viewType == VIEW_ITEM_CHILD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_myreport, parent, false);
            return new itemholderMyReport(view);
        } else {
            if (viewType == VIEW_ITEM_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_myreport, parent, false);
                return new itemholderMyReport(view);
            }else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                return new ProgressViewHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Progress holders are skipped, so the null footer entry is never read.
        if (holder instanceof itemholderMyReport) {
            final ItemMyReport item = mData.get(position);
            ((itemholderMyReport) holder).tvDesc.setText("("+item.getLocation()+") "+item.getTitle());

            // The image path may list several names separated by semicolons, and only the first is
            // loaded. A path with no semicolon gives a single element.
            String paths[]= item.getImagePath().split(";");

            if (position == 0) {
                Glide.with(mContext)
                        .load("https://app.example/request/" + "image/"+paths[0])
                        .placeholder(R.drawable.load3)
                        .error(R.drawable.no_image2)
                        .centerCrop()
                        .fitCenter()
                        .into(((itemholderMyReport) holder).ivImage);

            }else {
                Glide.with(mContext)
                        .load("https://app.example/request/" + "image/"+paths[0])
                        .placeholder(R.drawable.load3)
                        .error(R.drawable.no_image2)
                        .centerCrop()
                        .fitCenter()
                        .into(((itemholderMyReport) holder).ivImage);

            }

            DateTime dateTimeNow = new DateTime();
            // Joda's parseDateTime throws IllegalArgumentException when the text does not fit this
            // pattern, so each item's time must use this format.
            DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s").parseDateTime(item.getTime());

            Days d = Days.daysBetween(dateTime, dateTimeNow);
            int days = d.getDays();
            if (days >= 1){
                if (days >= 31){
                    ((itemholderMyReport) holder).tvTime.setText(dateTime.getDayOfMonth()+"-"+ month[dateTime.getMonthOfYear()-1]+"-"+dateTime.getYear());
                }else {
                    ((itemholderMyReport) holder).tvTime.setText(d.getDays()+" ថ្ងៃមុន");
                }
            }else if (days == 0){
                ((itemholderMyReport) holder).tvTime.setText("ថ្ងៃនេះ");
            }else {
                ((itemholderMyReport) holder).tvTime.setText(dateTime.getDayOfMonth() + "-" + month[dateTime.getMonthOfYear() - 1] + "-" + dateTime.getYear());
            }

            // Whole hours since the report time. Under 1 hour (a future time included) gives the
            // just-now text, and 1 to 23 hours gives an hours-ago label. From 24 hours on, the
            // count becomes days: 50 hours gives 2 days ago, while 150 hours gives 6 and shows the
            // date with the month name.
            Hours hour = Hours.hoursBetween(dateTime,dateTimeNow);
            int hours = hour.getHours();
            if (hours < 24){
                if (hours < 1){
                    ((itemholderMyReport) holder).tvTime.setText("មុននេះបន្តិច");
                }else {
                    ((itemholderMyReport) holder).tvTime.setText(hours+" ម៉ោងមុន");
                }
            }else {
                int h = hours / 24;
                if (h >= 6) {
                    ((itemholderMyReport) holder).tvTime.setText(dateTime.getDayOfMonth() + "-" + month[dateTime.getMonthOfYear() - 1] + "-" + dateTime.getYear());
                }else {
                    ((itemholderMyReport) holder).tvTime.setText(h+" ថ្ងៃមុន");
                }
            }

            // The listener is reset on every bind so a reused holder opens the item now at this
            // position, not an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title",item.getTitle());
                    bundle.putString("imagepath", item.getImagePath());
                    bundle.putString("re_id", item.getId());
                    bundle.putString("title", item.getTitle());
                    bundle.putString("description", item.getDesc());
                    bundle.putString("re_name", item.getName());
                    bundle.putString("re_phone", item.getPhone());
                    bundle.putString("datetime", item.getTime());
                    bundle.putString("location", item.getLocation());
                    // Marks to the detail screen that it was opened from this list.
                    bundle.putBoolean("fromAdapter", true);

                    Intent intent = new Intent(mContext, DetailMyReport3.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * An inner class so it can read mContext. The Khmer typeface is applied once per holder, not
     * on every bind.
     */
    public class itemholderMyReport extends RecyclerView.ViewHolder{
        public TextView tvDesc, tvTime, hasVideo;
        public ImageView ivImage;

        public itemholderMyReport(View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.text);
            ivImage = itemView.findViewById(R.id.MyReportImage);
            tvTime = itemView.findViewById(R.id.timeReport);
            hasVideo = itemView.findViewById(R.id.hasVideo);
            tvDesc.setTypeface(UnicodeFont.getKHFont(mContext));
        }
    }

    /**
     * Holds only the footer's progress bar; nothing is bound to it.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar pBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            pBar = itemView.findViewById(R.id.pBar);
        }
    }

    /**
     * Called from the scroll listener when the user nears the end of the list.
     */
    public interface OnLoadMoreListener{
        void onLoadMore();
    }
}
