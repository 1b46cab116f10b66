package com.obvinor.mapp.moiproject.pattern.view.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvinor.mapp.moiproject.AppDriver;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;

import org.junit.Assert;

/** The user's part on MainActivity's three tabs: finding a tab, scrolling its list, tapping a row, searching. */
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

    /** Shows the tab at that position and searches it for words that no item holds; returns its not-found text, once shown. */
    static View searchWithNoMatch(MainActivity main, int position, Class<? extends Fragment> type) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(position);
        Fragment tab = tab(main, type);
        main.search("no such words anywhere");
        View notFound = tab.getView().findViewById(R.id.text_not_found);
        AppDriver.waitFor("the not-found text", () -> notFound.getVisibility() == View.VISIBLE);
        return notFound;
    }

    /** Scrolls to the end of the list offline, then, back online, up a little and to the end again; waits for the next page. */
    static void scrollToEndOfflineAndAgain(RecyclerView list) {
        int shown = list.getAdapter().getItemCount();
        AppDriver.offline(() -> AppDriver.scrollToEnd(list));
        Assert.assertEquals("nothing added offline", shown, list.getAdapter().getItemCount());
        list.scrollBy(0, -100);
        AppDriver.scrollToEnd(list);
        AppDriver.waitFor("the next page", () -> list.getAdapter().getItemCount() > shown);
    }
}
