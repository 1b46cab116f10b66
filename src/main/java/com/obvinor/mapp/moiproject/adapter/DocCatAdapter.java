/*
 * Adapter that shows ClsDocType records as rows of category names, one TextView per row. The list
 * given to the constructor is kept as records, and every count, item lookup and bind reads from
 * it, so changes to that list show once the adapter is notified. Rows are recycled through a
 * ViewHolder stored as the row's tag.
 */
package com.obvinor.mapp.moiproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.other.UnicodeFont;

import java.util.ArrayList;

public class DocCatAdapter extends ArrayAdapter<ClsDocType>{
	private Context context; 
    private int groupid;
    
    private View rowView;
    private ArrayList<ClsDocType> records;
    private LayoutInflater inflater;
    

    public DocCatAdapter(Context context, int vg, int id, ArrayList<ClsDocType> objects){
        // The superclass gets no objects, so its own list stays empty; getCount and getItem are
        // overridden to read records instead.
        super(context, vg, id);
        this.context = context;
        groupid = vg;
        records = objects;
        inflater = (LayoutInflater) context
	      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() {
		return records.size();

	}
    public ClsDocType getItem(int position) {
		return records.get(position);

	}
    public long getItemId(int position) {
		return position;
	}
    
    
    
    /**
     * Every row is of one view type; getView sets the text again on a recycled row.
     */
    public int getItemViewType(int position) {
		
		return 0;
    }
    
    public int getViewTypeCount() {
		
		return 1;
	}
    public View getView(final int position,  View convertView, ViewGroup parent){
    	rowView = convertView;
    	ViewHolder holder = new ViewHolder();
        if (rowView == null) {       	
        	
	   // The typeface is applied once, on inflation, so a recycled row already carries it.
	   rowView = inflater.inflate(groupid, parent,
	              false);
	   holder.text_cname = rowView.findViewById(R.id.txtcatname);
	   holder.text_cname.setTypeface(UnicodeFont.getKHFont(context));

	   rowView.setTag(holder);
        } else {
        	holder = (ViewHolder)rowView.getTag();
        }
        
        ClsDocType obj = records.get(position);
        holder.text_cname.setText(obj.getType_name());
        return rowView;
    }
    static class ViewHolder {
    	public TextView text_cname;
    	
    }

   
}
