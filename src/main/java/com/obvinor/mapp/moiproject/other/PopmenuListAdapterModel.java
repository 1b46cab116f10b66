package com.obvinor.mapp.moiproject.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The rows of a popup list: each label in the given text view of the row layout, in the Khmer
 * typeface.
 */
public class PopmenuListAdapterModel extends ArrayAdapter<String> {
    private final int textViewResourceId;

    public PopmenuListAdapterModel(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = view.findViewById(textViewResourceId);
        text.setTypeface(UnicodeFont.getKHFont(getContext()));
        return view;
    }
}
