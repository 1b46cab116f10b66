package com.obvinor.mapp.moiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvinor.mapp.moiproject.R;

import java.util.ArrayList;

public class RecAdapterInstitutions extends RecyclerView.Adapter<RecAdapterInstitutions.itemholderInstitutions> {
    Context IContext;
    ArrayList<ItemInstitutions> IData;

    public RecAdapterInstitutions(Context iContext, ArrayList<ItemInstitutions> iData) {
        IContext = iContext;
        IData = iData;
    }

    @Override
    public itemholderInstitutions onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_institutions, parent,false);
        return new itemholderInstitutions(view);
    }

    @Override
    public void onBindViewHolder(itemholderInstitutions holder, int position) {
        ItemInstitutions item = IData.get(position);
        // The item's image field is used as a drawable resource id.
        holder.ivIcon.setImageResource(item.image);
        holder.title.setText(item.title);
        holder.url.setText(item.url);
    }

    @Override
    public int getItemCount() {
        return IData.size();
    }

    public class itemholderInstitutions extends RecyclerView.ViewHolder {
        public TextView title, url;
        public ImageView ivIcon;

        public itemholderInstitutions(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleInstitutions);
            url = itemView.findViewById(R.id.urlInstitutions);
            ivIcon = itemView.findViewById(R.id.iconInstitutions);
            // The listener is attached once per holder and looks the item up by adapter position
            // at tap time, so it follows whatever row the holder is bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemInstitutions item = IData.get(getAdapterPosition());
                    // An empty address leaves the row inert; the stored text carries no scheme, so
                    // one is prepended before parsing.
                    if (!item.url.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + item.url));
                        IContext.startActivity(intent);
                    }
                }
            });
        }
    }
}
