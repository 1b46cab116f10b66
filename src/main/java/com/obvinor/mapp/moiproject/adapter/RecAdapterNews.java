/*
 * Shows news items as a paged RecyclerView list. The first position uses a header layout, data
 * rows use a row layout, and a null entry marks the loading footer. Scrolling near the end calls
 * the load-more callback once, then waits until the owner calls setMoreLoading(false). The owner
 * appends the new page through addItemMore and shows or hides the footer with setProgressMore.
 * Each bound row shortens long titles, shows a relative published time, loads the first photo, and
 * on a card tap passes every item field to DetailNews.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.other.UnicodeFont;
import com.obvinor.mapp.moiproject.second.DetailNews;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.format.DateTimeFormat;

public class RecAdapterNews extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context mContext;
    /**
     * Shared with the caller, who sees every append, clear and footer insert made here.
     */
    ArrayList<ItemNews> mData;
    /**
     * Month names for dates older than about six days, looked up with getMonthOfYear() minus one.
     */
    private static final String[] month = {"មករា","កុម្ភ:","មិនា","មេសា","ឧសភា","មិថុនា","កក្កដា","សីហា","កញ្ញា","តុលា","វិច្ឆកា","ធ្នូ",""};
    private LinearLayoutManager mLinearLayoutManager;
    private final int VIEW_ITEM_HEADER = 1, VIEW_ITEM_CHILD = 2, VIEW_PROG = 0;
    private OnLoadMoreListener onLoadMoreListener;

    private boolean isMoreLoading = false;
    /**
     * Scratch values written on each scroll event and used only for the near-end test.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    private int visibleThreshold = 1;

    public RecAdapterNews(Context context, ArrayList<ItemNews> mData, OnLoadMoreListener onLoadMoreListener){
        this.mContext = context;
        this.mData = mData;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager){
        this.mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * onScrolled reads mLinearLayoutManager, so setLinearLayoutManager has to run before scrolling
     * starts.
     */
    public void setRecyclerView(RecyclerView mRecyclerView){
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = mLinearLayoutManager.getItemCount();
                    firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                if (!isMoreLoading) {
                    // Example: 30 items, 6 visible, first visible 23 gives 24 <= 24, so onLoadMore
                    // fires once.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // Near the end of the list
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Raised whether or not a listener exists, so further scrolling stays
                        // quiet until setMoreLoading(false).
                        isMoreLoading = true;
                    }
                }
            }
        });

    }

    public void addItemMore(List<ItemNews> newData) {
        mData.addAll(newData);
        // Notifies only the appended range. With 14 old items and 7 new ones, the range is 7 items
        // starting at 14.
        notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
    }

    public void addAll(List<ItemNews> newData) {
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }


    // A null entry at the end is shown as the loading footer
    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            // Adds the null footer only when at least 7 entries are present, so a first page
            // shorter than that never gets a spinner.
            if (mData.size() >= 7) {
                mData.add(null);
                notifyItemInserted(mData.size() - 1);
            }
        } else {
            // Takes the last entry off under the same size condition; that entry is the null
            // footer placed by the true branch.
            if (mData.size() >= 7) {
                notifyDataSetChanged();
                mData.remove(mData.size() - 1);
                notifyItemRemoved(mData.size());
            }

        }
    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever it holds. Other positions become a progress row only
        // when their entry is null.
        if (position == 0){
            return VIEW_ITEM_HEADER;
        }else {
            return mData.get(position) != null ? VIEW_ITEM_CHILD : VIEW_PROG;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and data rows both build itemholderNews and differ only in the inflated layout,
        // so both are bound the same way.
        if (viewType == VIEW_ITEM_HEADER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_news, parent, false);
            return new itemholderNews(view);
        }else {
            if (viewType == VIEW_ITEM_CHILD){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_news, parent, false);
                return new itemholderNews(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                return new ProgressViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The null footer's ProgressViewHolder fails this check, so mData.get never hands back
        // null here.
        if (holder instanceof itemholderNews) {
            final ItemNews item = mData.get(position);
            if (!item.getTitle().isEmpty()){
                String news = item.getTitle();
                // Titles of 200 characters or more are cut to their first 200 characters and given
                // a dotted suffix. A 250-character title shows 200 characters plus the suffix, and
                // a 199-character one shows unchanged.
                if (item.getTitle().length() >= 200){
                    String newStr = news.substring(0,200);
                    news = newStr + " ....";
                }
                ((itemholderNews) holder).tvDesc.setText(news);
            }else {
                ((itemholderNews) holder).tvDesc.setText("");
            }

            DateTime dateTimeNow = new DateTime();
            // The published date must match this pattern, or Joda throws IllegalArgumentException
            // while binding.
            DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s").parseDateTime(item.getPublished_date());

            Hours hour = Hours.hoursBetween(dateTime,dateTimeNow);
            int hours = hour.getHours();
            // Under 1 hour (a future date included) gives the just-now text, and 1 to 23 hours
            // gives an hours-ago label.
            if (hours < 24){
                if (hours < 1){
                    ((itemholderNews) holder).tvDate.setText("មុននេះបន្តិច");
                }else {
                    ((itemholderNews) holder).tvDate.setText(hours+" ម៉ោងមុន");
                }
            }else {
                // Whole days from the hours. 47 hours gives 1, while 144 hours gives 6, which
                // switches to the day-month-year form.
                int h = hours / 24;
                if (h >= 6) {
                    ((itemholderNews) holder).tvDate.setText(dateTime.getDayOfMonth() + "-" + month[dateTime.getMonthOfYear() - 1] + "-" + dateTime.getYear());
                }else {
                    ((itemholderNews) holder).tvDate.setText(h+" ថ្ងៃមុន");
                }
            }

            // The photo path may hold several semicolon-separated names; only the first is loaded.
            String paths[]=item.getPhotopath().split(";");
            if (position == 0) {
                Glide.with(mContext)
                        .load("https://app.example/request/" + "image/" + paths[0])
                        .placeholder(R.drawable.load3)
                        .error(R.drawable.no_image2)
                        .fitCenter()
                        .centerCrop()
                        .into(((itemholderNews) holder).ivImage);
            }else {
              Glide.with(mContext)
                        .load("https://app.example/request/" + "image/" + paths[0])
                        .placeholder(R.drawable.load3)
                        .error(R.drawable.no_image2)
                        .fitCenter()
                        .centerCrop()
                        .into(((itemholderNews) holder).ivImage);

            }

            ((itemholderNews) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, DetailNews.class);
                    // Tags the Intent with this action string so DetailNews can tell it was opened
                    // from the list.
                    intent.setAction("new-list-clickaction");

                    // Every item field goes into the Bundle, so DetailNews can show the item
                    // without fetching it again.
                    Bundle bundle = new Bundle();
                    bundle.putString("titleToolbar", item.getTitle());
                    bundle.putString("photo_path", item.getPhotopath());
                    bundle.putString("info_id", item.getId());
                    bundle.putString("title", item.getTitle());
                    bundle.putString("summary", item.getSummery());
                    bundle.putString("filepath", item.getFilepath());
                    bundle.putString("published_date", item.getPublished_date());
                    bundle.putString("video_link", item.getVideolink());
                    bundle.putString("post_date", item.getPost_date());
                    bundle.putString("original_number", item.getOriginal_number());
                    bundle.putString("notification", item.getNotification());
                    bundle.putString("headline", item.getHeadline());
                    bundle.putString("banner", item.getBanner());
                    bundle.putString("source", item.getSource());
                    bundle.putBoolean("fromAdapter", true);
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
     * Inner so it can pass mContext to the font helper. The typeface is set once when the holder
     * is created.
     */
    public class itemholderNews extends RecyclerView.ViewHolder{
        public TextView tvDesc, tvDate;
        public CardView cardView;
        public ImageView ivImage;

        public itemholderNews(View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.text);
            ivImage = itemView.findViewById(R.id.newsImage);
            cardView = itemView.findViewById(R.id.card);
            tvDate = itemView.findViewById(R.id.NewsDate);

            tvDesc.setTypeface(UnicodeFont.getKHFont(mContext));
        }
    }

    /**
     * Footer holder with just the progress bar; onBindViewHolder leaves it alone.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar pBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            pBar = itemView.findViewById(R.id.pBar);
        }
    }

    /**
     * Implemented by the owner to fetch the next page when the list nears its end.
     */
    public interface OnLoadMoreListener{
        void onLoadMore();
    }
}
