/*
 * Shows a list of leaders with a photo, a name and a position. The first entry is drawn with a
 * separate pager-style grid layout, and all later entries use the regular row layout. One holder
 * class serves both layouts, so each of them must contain the leadImage, leadName and leadPosition
 * views.
 */
package com.obvinor.mapp.moiproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvinor.mapp.moiproject.R;

import java.util.ArrayList;

public class RecAdapterLead extends RecyclerView.Adapter<RecAdapterLead.itemholderLead> {

    Context lContext;
    ArrayList<ItemLead> lList;

    public RecAdapterLead(Context lContext, ArrayList<ItemLead> lList) {
        this.lContext = lContext;
        this.lList = lList;
    }

    @Override
    public itemholderLead onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0, so exactly one item, the first, gets the grid
        // layout.
        if (viewType == 0) return new itemholderLead(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_grid_leader_pager, parent, false));
        else return new itemholderLead(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_lead, parent, false));
    }

    @Override
    public void onBindViewHolder(itemholderLead holder, int position) {
        ItemLead item = lList.get(position);
        // The item's image field is used as a drawable resource id.
        holder.image.setImageResource(item.image);
        holder.name.setText(item.name);
        holder.position.setText(item.position);
    }

    @Override
    public int getItemCount() {
        // Returns the list size in both branches; an empty list gives 0.
        if (lList.size() != 0) {
            return lList.size();
        } else {
            return 0;
        }
    }

    // The first entry uses its own layout.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public class itemholderLead extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public TextView position;

        public itemholderLead(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.leadImage);
            name = itemView.findViewById(R.id.leadName);
            position = itemView.findViewById(R.id.leadPosition);

        }
    }
}
