/*
 * Shows a list of saved entries in a RecyclerView, each row giving a title, a category label and
 * how long before the adapter was built the entry's time lies. Rows are bound from the shared
 * sData list, which refresh replaces in place. A tap looks up the full record through
 * MoiDatabaseAdapter using the entry's relationShipId and chooses the record kind from the entry's
 * type string. It then packs the record's fields into a Bundle and starts the matching detail
 * activity. A lookup that returns an empty id, or any exception, shows a toast instead.
 */
package com.obvinor.mapp.moiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter;
import com.obvinor.mapp.moiproject.other.UnicodeFont;
import com.obvinor.mapp.moiproject.second.DetailLawDoc;
import com.obvinor.mapp.moiproject.second.DetailMyReport3;
import com.obvinor.mapp.moiproject.second.DetailNews;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RecAdapterStore extends RecyclerView.Adapter<RecAdapterStore.itemholderStore> {
    /**
     * Context used for the row font, toasts, the database adapter and starting the detail
     * activities.
     */
    public Context sContext;
    /**
     * Backing list read by position both when binding and when clicking. The constructor keeps the
     * caller's list by reference, so refresh changes that same list.
     */
    public ArrayList<ItemStore> sData;
    /**
     * Reference instant for the elapsed-time labels, taken once in the constructor. Labels
     * therefore measure against when the adapter was created, not against when a row is bound.
     */
    DateTime dateTime;
    /**
     * One pattern parses both each entry's time and a document's post_date. A string not in this
     * form throws from parseDateTime.
     */
    DateTimeFormatter formatter;
    /**
     * Thirteen labels, indexed by month-of-year minus one when onClick builds date2. Joda months
     * run from 1 to 12, so that code reaches indices 0 to 11.
     */
    static final private String[] month = new String[]{"មករា",
            "កុម្ភ:",
            "មិនា",
            "មេសា",
            "ឧសភា",
            "មិថុនា",
            "កក្កដា",
            "សីហា",
            "កញ្ញា",
            "តុលា",
            "វិច្ឆកា",
            "ធ្នូ",
            ""};

    /**
     * Category labels indexed by entry type minus one: type 1 gives index 0, type 2 gives 1 and
     * type 3 gives 2.
     */
    static final private String[] Type = new String[]{
            "ព័ត៌មាន",
            "ច្បាប់និងឯកសារ",
            "របាយការណ៍"
    };
    /**
     * Created once per adapter and queried on each click for the full news, document or report
     * record.
     */
    MoiDatabaseAdapter moiDatabaseAdapter;


    /**
     * Stores the list without copying it and fixes the current time. It also builds the formatter
     * and database adapter that binding and clicks reuse.
     */
    public RecAdapterStore(Context context, ArrayList<ItemStore> data) {
        this.sContext = context;
        this.sData = data;
        dateTime = new DateTime();
        formatter =
                DateTimeFormat.forPattern("yyyy-MM-dd H:mm:ss");

        moiDatabaseAdapter = new MoiDatabaseAdapter(sContext);

    }

    @NonNull
    @Override
    public itemholderStore onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's layout params and leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_store, parent, false);
        return new itemholderStore(view);
    }

    /**
     * Replaces the adapter's contents with list, redraws every row and sets recyclerView visible,
     * whatever its visibility was before.
     */
    public void refresh(ArrayList<ItemStore> list, RecyclerView recyclerView) {
        // Clearing and refilling keeps the same ArrayList object rather than assigning a new one,
        // so sData and the caller's reference stay the same list.
        sData.clear();
        sData.addAll(list);
        notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(@NonNull itemholderStore holder, int position) {
        ItemStore item = sData.get(position);
        holder.tvDes.setText(item.title);
        // item.type must parse to 1, 2 or 3. Any other value throws NumberFormatException or
        // ArrayIndexOutOfBoundsException here, and this line is outside the try below.
        holder.tvType.setText(Type[Integer.parseInt(item.type) - 1]);


        // The catch below does nothing, so a time string that fails to parse leaves tvTime's text
        // unchanged for this bind.
        try {
            DateTime dt1 = formatter.parseDateTime(item.time);

            // Counts whole minutes from the entry time to the fixed dateTime. An entry later than
            // that instant gives a negative count, which falls into the first branch.
            Minutes di = Minutes.minutesBetween(dt1, dateTime);

            int min = di.getMinutes();
            if (min < 60) {
                holder.tvTime.setText(min + " នាទីមុន");
            } else if (min >= 60) {
                // Each unit is an integer division of the one before it, so values round down. 150
                // minutes gives 2 hours, and 3000 minutes gives 50 hours and then 2 days. 50000
                // minutes gives 833 hours, 34 days and then 1 month, because a month counts as 30
                // days.
                int hour = min / 60;


                if (hour >= 24) {
                    int day = hour / 24;
                    if (day >= 30) {
                        // This local month hides the static month array inside the block.
                        int month = day / 30;
                        holder.tvTime.setText(month + "ខែមុន");
                    } else {
                        holder.tvTime.setText(day + "ថ្ងៃមុន");
                    }

                } else {
                    holder.tvTime.setText(hour + " ម៉ោងមុន");
                }
            }


        } catch (Exception e) {
        }


    }


    @Override
    public int getItemCount() {
        return sData.size();
    }


    /**
     * Row holder. As an inner class it reads the adapter's sData, sContext, formatter and
     * moiDatabaseAdapter directly.
     */
    public class itemholderStore extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvTime;
        public TextView tvDes;
        public TextView tvType;

        public itemholderStore(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.storeTime);
            tvDes = itemView.findViewById(R.id.storeDes);
            tvType = itemView.findViewById(R.id.storeType);

            // The typeface from UnicodeFont.getKHFont is set once, when the holder is created,
            // rather than on every bind.
            tvTime.setTypeface(UnicodeFont.getKHFont(sContext));
            tvDes.setTypeface(UnicodeFont.getKHFont(sContext));
            tvType.setTypeface(UnicodeFont.getKHFont(sContext));
            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the adapter, so the item read is
            // the one shown there now.
            ItemStore item = sData.get(getAdapterPosition());
            try {
                // The branches test contains in the order 1, 2, 3. A type string holding more than
                // one of these digits takes the first branch that matches.
                if (item.type.contains("1")) {
                    ItemNews itemNews = moiDatabaseAdapter.SelectedNewsWhere(item.relationShipId);
                    // An empty id from the lookup is treated as a record no longer stored. A toast
                    // is shown and no activity opens.
                    if (itemNews.getId().isEmpty()) {
                        Toast.makeText(sContext, "data was deleted ", Toast.LENGTH_SHORT).show();

                    } else {

                        Intent intent = new Intent(sContext, DetailNews.class);
                        Bundle b = new Bundle();
                        b.putString("titleToolbar", itemNews.getTitle());
                        b.putString("photo_path", itemNews.getPhotopath());
                        b.putString("info_id", itemNews.getId());
                        b.putString("title", itemNews.getTitle());
                        b.putString("summary", itemNews.getSummery());
                        b.putString("filepath", itemNews.getFilepath());
                        b.putString("published_date", itemNews.getPublished_date());
                        b.putString("video_link", itemNews.getVideolink());
                        b.putString("post_date", itemNews.getPost_date());
                        b.putString("original_number", itemNews.getOriginal_number());
                        b.putString("notification", itemNews.getNotification());
                        b.putString("headline", itemNews.getHeadline());
                        b.putString("banner", itemNews.getBanner());
                        b.putString("source", itemNews.getSource());

                        // Each branch's bundle carries fromAdapter set to true alongside the
                        // record's fields.
                        b.putBoolean("fromAdapter", true);
                        intent.putExtras(b);
                        sContext.startActivity(intent);
                    }

                } else if (item.type.contains("2")) {
                    ItemDoc itemDoc = moiDatabaseAdapter.SelectedDocWhere(item.relationShipId);
                    if (itemDoc.getDoc_id().isEmpty()) {
                        Toast.makeText(sContext, "data was deleted ", Toast.LENGTH_SHORT).show();

                    } else {
                        // Reparses the document's post_date with the shared formatter into a local
                        // dateTime that hides the field. A post_date not in that pattern throws
                        // and ends in the catch toast.
                        DateTime dateTime = formatter.parseDateTime(itemDoc.getPost_date());
                        // date2 joins the day, the month label and the year with hyphens. Day 7 of
                        // month 3 gives 7, then month[2], then the year.
                        String date2 = dateTime.getDayOfMonth() + "-" + month[dateTime.getMonthOfYear() - 1]
                                + "-" + dateTime.getYear();

                        Intent intent = new Intent(sContext, DetailLawDoc.class);
                        Bundle b = new Bundle();
                        b.putString("title", itemDoc.getTitle());
                        b.putString("doc_id", itemDoc.getDoc_id());
                        b.putString("post_date", itemDoc.getPost_date());
                        b.putString("published_date", itemDoc.getPublished_date());
                        b.putString("original_number", itemDoc.getOriginal_number());
                        b.putString("summary", itemDoc.getSummary());
                        b.putString("source", itemDoc.getSource());
                        b.putString("doc_type", itemDoc.getDoc_type());
                        b.putString("photopath", itemDoc.getPhoto_path());
                        b.putString("filepath", itemDoc.getFilepath());
                        b.putString("type_doc", itemDoc.getType_doc());
                        b.putString("date2", date2);
                        b.putBoolean("fromAdapter", true);

                        intent.putExtras(b);
                        sContext.startActivity(intent);
                    }

                } else if (item.type.contains("3")) {
                    ItemMyReport report = moiDatabaseAdapter.SelectedReportWhere(item.relationShipId);
                    if (report.getId().isEmpty()) {
                        Toast.makeText(sContext, "data was deleted ", Toast.LENGTH_SHORT).show();

                    } else {
                        Bundle b = new Bundle();
                        b.putString("titleToolbar", report.getTitle());
                        b.putString("imagepath", report.getImagePath());
                        b.putString("re_id", report.getId());
                        b.putString("title", report.getTitle());
                        b.putString("description", report.getDesc());
                        b.putString("re_name", report.getName());
                        b.putString("re_phone", report.getPhone());
                        b.putString("datetime", report.getTime());
                        b.putString("location", report.getLocation());
                        b.putString("type", report.getType());
                        b.putBoolean("fromAdapter", true);
                        if (report.getType().contains("2")){
                            Intent intent = new Intent(sContext, DetailMyReport3.class);
                            intent.putExtras(b);
                            sContext.startActivity(intent);
                        }else {
                            Intent intent = new Intent(sContext, DetailMyReport3.class);
                            intent.putExtras(b);
                            sContext.startActivity(intent);
                        }

                    }

                } else {
                    // Reached only when the type string holds none of the digits 1, 2 or 3.
                    Toast.makeText(sContext, "Error Loading", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception from the lookup, the getters, date parsing or starting an activity
                // gets the same toast as an empty id.
                Toast.makeText(sContext, "data was deleted", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
