/*
 * Exercises the gazette list reached from the main menu. The list fills from the server, and a tap
 * on a card starts the document detail screen with its id, file and picture extras. A refresh
 * while offline shows a dialog and stops the spinner, and scrolling past the end shows no loading
 * bar. openGazette opens the screen and waits until the adapter has rows, which each test needs
 * before it touches the list.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvinor.mapp.moiproject.second.DetailLawDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GazetteTest {

    private static Gazette openGazette() {
        Gazette gazette = AppDriver.openFromMenu(R.id.action_gazette, Gazette.class);
        RecyclerView list = gazette.findViewById(R.id.rvItemLawAndDoc);
        AppDriver.waitFor("the gazette", () -> list.getAdapter().getItemCount() > 0);
        return gazette;
    }

    @Test
    public void theGazetteListsTheDocumentsOfTypeSixAndATapOpensOne() {
        Gazette gazette = openGazette();
        RecyclerView list = gazette.findViewById(R.id.rvItemLawAndDoc);
        // The served data gives seven rows, and the refresh test below expects the same count
        // again.
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(list).contains("រាជកិច្ចលេខ ០៧ ឆ្នាំ ២០២៥"));

        // The tap goes to the card view inside the row rather than to the row view itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
        Intent detail = shadowOf(gazette).getNextStartedActivity();
        assertEquals(DetailLawDoc.class.getName(), detail.getComponent().getClassName());
        assertEquals("2025", detail.getStringExtra("doc_id"));
        assertEquals("document.pdf", detail.getStringExtra("filepath"));
        assertEquals("doc-1.png", detail.getStringExtra("photopath"));
    }

    @Test
    public void aRefreshThatFailsOfflineSaysSo() {
        Gazette gazette = openGazette();
        SwipeRefreshLayout swipe = gazette.findViewById(R.id.swipeRefresh);
        AppDriver.offline(() -> AppDriver.pullToRefresh(swipe));
        // Offline, the refresh fails and the screen reports it in a dialog with the spinner
        // stopped.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void scrollingToTheEndOfTheLastPageAsksForNoMoreAndARefreshReplacesTheList() {
        Gazette gazette = openGazette();
        RecyclerView list = gazette.findViewById(R.id.rvItemLawAndDoc);
        // Scrolling far past the seven rows reaches the end. The progress bar staying gone shows
        // no further page was requested.
        list.scrollBy(0, 10000);
        assertEquals(View.GONE, gazette.findViewById(R.id.progressbar).getVisibility());

        // Calling onRefresh directly sets the spinner at once. Finding seven rows again after it
        // stops shows the list was replaced, since appending would give fourteen.
        gazette.onRefresh();
        SwipeRefreshLayout swipe = gazette.findViewById(R.id.swipeRefresh);
        assertTrue(swipe.isRefreshing());
        AppDriver.waitFor("the refresh", () -> !swipe.isRefreshing());
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
