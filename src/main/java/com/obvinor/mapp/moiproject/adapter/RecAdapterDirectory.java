/*
 * RecyclerView adapter for a directory list that is drilled into level by level. Each row shows a
 * name and a count. Tapping a row opens the next screen, chosen by step, with the row's id and
 * name; a second tap target opens the leader profile with the whole item. saveFilter copies the
 * full set into temp and filter rebuilds the shown list from temp, so saveFilter must run first; a
 * list/grid flag picks the row layout, and grid rows also load an icon.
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

import com.bumptech.glide.Glide;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.directory.Dept;
import com.obvinor.mapp.moiproject.directory.GeneralDept;
import com.obvinor.mapp.moiproject.directory.Office;
import com.obvinor.mapp.moiproject.directory.Officer;
import com.obvinor.mapp.moiproject.directory.ProfileLeader;

import java.util.ArrayList;

public class RecAdapterDirectory extends RecyclerView.Adapter<RecAdapterDirectory.itemholer> {

    /**
     * The caller's own list object; filter clears and refills it in place, so the caller sees the
     * filtered contents too.
     */
    private ArrayList<DirectoryItem> mData;
    /**
     * Snapshot of the full set filled by saveFilter; while it is empty, filter empties the
     * display.
     */
    private ArrayList<DirectoryItem> temp = new ArrayList<>();
    private Context context;
    /**
     * Value 1 to 4 selecting which screen a row tap opens; any other value makes the tap do
     * nothing.
     */
    private int step = 1;
    private boolean isList = true;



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

    /**
     * Keeps step at 1, so row taps open GeneralDept.
     */
    public RecAdapterDirectory(Context context,ArrayList<DirectoryItem> listItems) {
        this.mData = listItems;
        this.context = context;
    }
    public RecAdapterDirectory(Context context,ArrayList<DirectoryItem> listItems, int step) {
        this.mData = listItems;
        this.context = context;
        this.step = step;
    }
    /**
     * Only stores the flag; onCreateViewHolder reads it, so it affects holders created after this
     * call, not those already on screen.
     */
    public void changeLayout (boolean isList){
        this.isList = isList;
    }
    public void  saveFilter(ArrayList<DirectoryItem> listItems){
        temp.clear();
        temp.addAll(listItems);
    }

    /**
     * Matching is a case-sensitive substring test on the name: with temp names "Office A" and
     * "Dept B", filter("Dept") leaves only "Dept B", and an empty string restores both.
     */
    public void filter(String text) {
        // filter recycler view when text is changed
        if(text.isEmpty()) {
            mData.clear();
            mData.addAll(temp);
        } else{
            mData.clear();
            for(DirectoryItem item: temp ) {
                if(item.getName().contains(text)) {
                    mData.add(item);
                }
            }
        }
        notifyDataSetChanged();

    }
    @NonNull
    @Override
    public itemholer onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(isList){
            return new itemholer(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_directory,parent,false));
        }else return new itemholer(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_directory_grid,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull itemholer holder, final int position) {
        DirectoryItem item = mData.get(position);
        if(!isList){
            // Grid rows load the icon named by the item from the server's icon path; the same
            // drawable serves as placeholder while loading and on failure.
            Glide.with(context)
                    .load("https://moicms.interior.gov.kh/storage/app/store/icon/"+item.getIcon())
                    .placeholder(R.drawable.loading_ministry1)
                    .error(R.drawable.loading_ministry1)
                    .into(holder.imgLogo);
        }
        holder.tvText.setText(item.getName());
        // Appending "" selects the String overload; setText(int) would treat the count as a
        // resource id.
        holder.number_of_data.setText(item.getNumber_of_data()+"");
        // Listeners are set on every bind because holders are recycled and would otherwise keep
        // the previous row's item.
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
                // The whole item goes as the "KEY" extra, which needs DirectoryItem to be
                // Serializable or Parcelable for this putExtra overload.
                context.startActivity(new Intent(context, ProfileLeader.class).putExtra("KEY",item));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
