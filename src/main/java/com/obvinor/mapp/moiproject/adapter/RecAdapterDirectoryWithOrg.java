/*
 * RecyclerView adapter for a directory list whose first row is a header that opens LeaderOrg.
 * Position 0 gets the header layout and a tap that sends the screen title and step to LeaderOrg.
 * Every other position binds like an ordinary directory row, opening the next screen by step or
 * the leader profile. saveFilter snapshots the full set into temp and filter rebuilds the shown
 * list from it. View type is decided by position alone, so whatever item sits at index 0 is drawn
 * as the header.
 */
package com.obvinor.mapp.moiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.directory.Dept;
import com.obvinor.mapp.moiproject.directory.GeneralDept;
import com.obvinor.mapp.moiproject.directory.LeaderOrg;
import com.obvinor.mapp.moiproject.directory.Office;
import com.obvinor.mapp.moiproject.directory.Officer;
import com.obvinor.mapp.moiproject.directory.ProfileLeader;

import java.util.ArrayList;

public class RecAdapterDirectoryWithOrg extends RecyclerView.Adapter<RecAdapterDirectoryWithOrg.itemholer> {
    /**
     * View types: header at position 0, ordinary row elsewhere.
     */
    private static final int First_Item = 0;
    private static final int SECOND_Item = 1;
    /**
     * The caller's list, cleared and refilled in place by filter.
     */
    private ArrayList<DirectoryItem> mData;
    private ArrayList<DirectoryItem> temp = new ArrayList<>();
    private Context context;
    /**
     * Value 1 to 4 picking the screen a row tap opens; also sent to LeaderOrg as "type". Other
     * values leave row taps without effect.
     */
    private int step = 1;
    private boolean isList = true;
    /**
     * Title handed to LeaderOrg; stays null when the two-argument constructor is used, which also
     * keeps step at 1.
     */
    private String title;



    public class itemholer extends RecyclerView.ViewHolder {
        public  ImageView imgLogo;
        public  TextView tvText;
        public TextView number_of_data;
        public LinearLayout LeaderInfo,nextItem;


        public itemholer(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.logo);
            number_of_data = itemView.findViewById(R.id.number_of_data);
            tvText = itemView.findViewById(R.id.text);
            LeaderInfo = itemView.findViewById(R.id.LeaderInfo);
            nextItem = itemView.findViewById(R.id.nextItem);
        }


    }

    public RecAdapterDirectoryWithOrg(Context context, ArrayList<DirectoryItem> listItems) {
        this.mData = listItems;
        this.context = context;
    }
    public RecAdapterDirectoryWithOrg(Context context, ArrayList<DirectoryItem> listItems, int step,String title) {
        this.mData = listItems;
        this.context = context;
        this.step = step;
        this.title =title;
    }
    public void changeLayout (boolean isList){
        this.isList = isList;
    }
    /**
     * Must run before filter, which rebuilds from this snapshot; each call replaces the old
     * snapshot entirely.
     */
    public void  saveFilter(ArrayList<DirectoryItem> listItems){
        temp.clear();
        temp.addAll(listItems);
    }

    /**
     * The header row (the item without a name) is always kept, so it stays at index 0.
     */
    public void filter(String text) {
        // filter recycler view when text is changed
        if(text.isEmpty()) {
            mData.clear();
            mData.addAll(temp);
        } else{
            mData.clear();
            for(DirectoryItem item: temp ) {
                // The null check comes first so a nameless header never reaches contains: with
                // temp of header, "Office A", "Dept B", filter("Dept") shows the header and "Dept
                // B". Matching is case-sensitive.
                if(item.getName()== null || item.getName().contains(text)) {
                    mData.add(item);
                }

            }
        }
        notifyDataSetChanged();

    }
    @NonNull
    @Override
    public itemholer onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so only position 0 is inflated with the leader-org
        // layout.
        if(viewType==First_Item){
           return new itemholer(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_directory_leader_org,parent,false));
        } else return new itemholer(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_directory,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final itemholer holder, final int position) {
        final DirectoryItem item = mData.get(position);
        // This test must match getItemViewType; the header holder gets only its click target, and
        // the item's name and count are not bound.
        if(position == 0){

            holder.nextItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LeaderOrg.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title",title);
                    // The step value travels as the int extra "type" beside the title.
                    bundle.putInt("type",step);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.tvText.setText(item.getName());
            // Appending "" selects setText(CharSequence); an int argument would be read as a
            // string resource id.
            holder.number_of_data.setText(item.getNumber_of_data()+"");
            // Set on each bind, since a recycled holder would otherwise still point at the item it
            // last showed.
            holder.nextItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(step==1){
                        Intent generalDept = new Intent(context, GeneralDept.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("redirect_id",item.getId());
                        bundle.putString("title",item.getName());
                        generalDept.putExtras(bundle);
                        context.startActivity(generalDept);
                    } else if(step==2){
                        Intent dept = new Intent(context, Dept.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("redirect_id",item.getId());
                        bundle.putString("title",item.getName());
                        dept.putExtras(bundle);
                        context.startActivity(dept);
                    } else if(step == 3){
                        Intent office = new Intent(context, Office.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("redirect_id",item.getId());
                        bundle.putString("title",item.getName());
                        office.putExtras(bundle);
                        context.startActivity(office);
                    } else if(step ==4){
                        Intent officer = new Intent(context, Officer.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("redirect_id",item.getId());
                        bundle.putString("title",item.getName());
                        officer.putExtras(bundle);
                        context.startActivity(officer);
                    }
                }
            });
            holder.LeaderInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole item as the "KEY" extra; DirectoryItem must be Serializable
                    // or Parcelable for this overload.
                    context.startActivity(new Intent(context, ProfileLeader.class).putExtra("KEY",item));
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Depends only on position, so after filtering whatever item lands first is shown as the
        // header.
        if(position ==0)	return First_Item;
        return SECOND_Item;
    }
}
