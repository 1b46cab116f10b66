package com.obvinor.mapp.moiproject.pattern.view.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvinor.mapp.moiproject.AppDriver;
import com.obvinor.mapp.moiproject.MainActivity;

/** The user's part on MainActivity's three tabs: finding a tab, scrolling its list, tapping a row. */
final class Tabs {
    private Tabs() {
    }

    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The row's view at that position, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
