/*
 * Shows officer search results page by page in a RecyclerView, with a loading row at the end while
 * more results are fetched. The caller sets the layout manager and the RecyclerView. The scroll
 * listener then calls onLoadMore near the end and raises isMoreLoading until the caller passes
 * false to setMoreLoading. setProgressMore appends or removes a trailing null entry, which
 * getItemViewType shows as the progress row. Each bound row shows the officer's name, city,
 * number, position, a joined ministry line and a profile photo, and a tap opens DirectoryProfile
 * with the whole item as an extra.
 */
package com.obvinor.mapp.moiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.directory.DirectoryProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RecAdapterListSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<OfficerItem> Data;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * VIEW_PROG is 0 here and is tested first in onCreateViewHolder, so a null entry always gets
     * the progress layout.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 0;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Keeps onLoadMore from firing on every scroll event until the caller passes false to
     * setMoreLoading.
     */
    private boolean isMoreLoading = false;
    private int visibleThreshold = 1;
    int firstVisibleItem, visibleItemCount, totalItemCount;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RecAdapterListSearch(Context context, ArrayList<OfficerItem> Data, OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        this.Data = Data;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be set before scrolling starts, because onScrolled reads this manager without a null
     * check.
     */
    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                // With 30 items and 6 visible, 24 <= first + 1 holds once the first visible
                // position reaches 23, which triggers one load.
                if (!isMoreLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Raised even without a listener, so no further load is attempted until
                    // setMoreLoading(false).
                    isMoreLoading = true;
                }
            }
        });
    }

    public void addItemMore(List<OfficerItem> lst) {
        Data.addAll(lst);
        // Notifies only the new range, starting at the old size; if the null loading row is still
        // last, the new results are placed after it.
        notifyItemRangeInserted(Data.size() - lst.size(), lst.size());
    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }

    // A null entry at the end of the list stands for the loading row.
    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            // The loading row is only added once at least 10 results are shown, so a short first
            // page never gets one.
            if (Data.size() >= 10) {
                Data.add(null);
                notifyItemInserted(Data.size() - 1);
            }
        } else {
            // Removes the last entry, expected to be the null added by setProgressMore(true); with
            // 10 results plus the null, position 10 is removed.
            if (Data.size() >= 10) {
                notifyDataSetChanged();
                Data.remove(Data.size() - 1);
                notifyItemRemoved(Data.size());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return Data.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
        } else {
            return new itemholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_list_search, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof itemholder) {
            final OfficerItem item = Data.get(position);
            itemholder itemHolder = (itemholder) holder;
            itemHolder.tvName.setText(item.getOff_khName());
            itemHolder.tvProvince.setText(item.getCity());
            itemHolder.tvNumber_id.setText(item.getNumber_id());
            itemHolder.tvPosition.setText(item.getPosition());
            // Joins institution, department group and department names with " - "; string
            // concatenation turns a null part into the text "null".
            itemHolder.tvMinistry.setText(item.getInstName()+ " - " +item.getGdName()+ " - "+item.getdName());
            // The profile photo URL is the fixed base plus the item's photo path, and the same
            // drawable shows while loading and on failure.
            Glide.with(context)
                    .load("https://api.example/request/image/" + item.getPhoto())
                    .placeholder(R.drawable.ic_profile_loading)
                    .error(R.drawable.ic_profile_loading)
                    .into(itemHolder.imgProfile);
            itemHolder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // putExtra accepts the item only as a Serializable or Parcelable, so
                    // OfficerItem must stay one of them for DirectoryProfile to read it back under
                    // "KEY".
                    context.startActivity(new Intent(context, DirectoryProfile.class).putExtra("KEY", item));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return Data.size();
    }

    /**
     * Finds all row views once at creation; binding only fills them.
     */
    public class itemholder extends RecyclerView.ViewHolder {
        TextView tvName, tvProvince, tvNumber_id, tvPosition, tvMinistry;
        CircleImageView imgProfile;
        CardView main;

        public itemholder(View v) {
            super(v);
            tvName =  v.findViewById(R.id.tvName);
            tvProvince =  v.findViewById(R.id.tvProvince);
            tvNumber_id =  v.findViewById(R.id.number_id);
            tvPosition =  v.findViewById(R.id.tvPosition);
            tvMinistry =  v.findViewById(R.id.tvMinistry);
            imgProfile =  v.findViewById(R.id.profile_image);
            main =  v.findViewById(R.id.main);
        }
    }

    /**
     * Static because it needs no adapter state; it only holds the progress bar view.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pBar;

        public ProgressViewHolder(View v) {
            super(v);
            pBar = v.findViewById(R.id.pBar);
        }
    }
}
