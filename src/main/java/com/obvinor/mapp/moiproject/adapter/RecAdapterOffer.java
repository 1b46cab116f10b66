/*
 * Lists officers and filters them by Khmer name. saveFilter stores a full snapshot in temp, and
 * filter rebuilds the shown list from that snapshot. So saveFilter must run first, or any filter
 * call leaves the list empty. Tapping a row opens DirectoryProfile with the whole OfficerItem
 * under the key KEY.
 */
package com.obvinor.mapp.moiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.directory.DirectoryProfile;

import java.util.ArrayList;

public class RecAdapterOffer extends RecyclerView.Adapter<RecAdapterOffer.itemholder>{

    private ArrayList<OfficerItem> mData;
    private Context context;
    /**
     * Snapshot that every filter call reads from; mData is only ever rebuilt from it.
     */
    private ArrayList<OfficerItem> temp = new ArrayList<>();

    public RecAdapterOffer(Context context, ArrayList<OfficerItem> mData){
        this.context = context;
        this.mData = mData;
    }

    public void saveFilter(ArrayList<OfficerItem> data){
        temp.clear();
        temp.addAll(data);
    }

    /**
     * An empty query restores the full snapshot. Otherwise the match is case-sensitive: a row is
     * kept only when its Khmer name contains the query. The caller's list is changed in place.
     */
    public void filter(String s){
        if (s.isEmpty()){
            mData.clear();
            mData.addAll(temp);
        }else {
            mData.clear();
            for (OfficerItem data : temp){
                String key = data.getOff_khName();
                if (key.contains(s)){
                    mData.add(data);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public itemholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new itemholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_officer, parent, false));
    }

    @Override
    public void onBindViewHolder(itemholder holder, int position) {
        final OfficerItem item = mData.get(position);

        holder.tvName.setText(item.getOff_khName());

        // A null or empty city leaves the field blank instead of showing empty brackets.
        if (item.getCity() != null && !item.getCity().isEmpty()) {
            holder.tvProvice.setText("(" + item.getCity() + ")");
        }else{
            holder.tvProvice.setText("");
        }

        holder.tvRank.setText(item.getPosition());

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item is put under KEY, so OfficerItem must be Serializable or
                // Parcelable to be stored as an extra.
                Intent intent = new Intent(context, DirectoryProfile.class).putExtra("KEY", item);
                context.startActivity(intent);
            }
        });

    }



    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class itemholder extends RecyclerView.ViewHolder{
        TextView tvName, tvProvice, tvRank;
        LinearLayout item;

        public itemholder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            tvProvice = itemView.findViewById(R.id.province);
            tvRank = itemView.findViewById(R.id.rank);
            item = itemView.findViewById(R.id.item);
        }
    }
}
