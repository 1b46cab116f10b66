/*
 * Checks saving and unsaving across the app. Items are saved from the news, document and report
 * detail screens, listed by the saved-items screen, and opened again from their rows, and unsaving
 * is checked against the local database. open and openSaved read the field main, so each test must
 * assign it first. open switches the pager to a tab, waits for enough rows, lays the list out and
 * taps a view in the row. row lays out the saved list before fetching a view holder, since holders
 * exist only for laid-out rows.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter;
import com.obvinor.mapp.moiproject.second.DetailLawDoc;
import com.obvinor.mapp.moiproject.second.DetailMyReport3;
import com.obvinor.mapp.moiproject.second.DetailNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Saved items: saved from the detail screens, listed newest first by StorePager, opened from the stored row. */
@RunWith(RobolectricTestRunner.class)
public class SavedItemsTest {
    /**
     * Each test sets this from AppDriver.launch before calling any helper.
     */
    private MainActivity main;

    /** Taps a row of a tab's list as the user does; the view tapped is the row's card or header. */
    private <T extends Activity> T open(int tab, int list, int position, int tapped, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab);
        RecyclerView rows = main.findViewById(list);
        // The adapter must hold more rows than position, so position 1 waits for at least two rows
        // and the requested row exists.
        AppDriver.waitFor("the list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        AppDriver.layout(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(tapped).performClick();
        return AppDriver.start(type, shadowOf(main).getNextStartedActivity());
    }

    private StorePager openSaved() {
        shadowOf(main).clickMenuItem(R.id.action_saved);
        return AppDriver.start(StorePager.class, shadowOf(main).getNextStartedActivity());
    }

    private View row(StorePager saved, int position) {
        RecyclerView rows = saved.findViewById(R.id.rvStore);
        AppDriver.layout(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void savedNewsDocumentAndReportOpenFromTheirStoredRows() {
        main = AppDriver.launch();
        open(MainActivity.TAB_NEWS, R.id.news, 1, R.id.card, DetailNews.class).findViewById(R.id.favorite).performClick();
        open(MainActivity.TAB_DOC, R.id.rvItemLawAndDoc, 0, R.id.card, DetailLawDoc.class).findViewById(R.id.detailDocStore).performClick();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_REPORT);
        RecyclerView reports = main.findViewById(R.id.rvMyReport);
        // The report tab's first page holds ten reports. The search below narrows it to one
        // report, which becomes row 0 for open.
        AppDriver.waitFor("the first page of reports", () -> reports.getAdapter().getItemCount() == 10);
        main.search("traffic light");
        AppDriver.waitFor("report 106", () -> reports.getAdapter().getItemCount() == 1);
        open(MainActivity.TAB_REPORT, R.id.rvMyReport, 0, R.id.linearHeader, DetailMyReport3.class)
                .findViewById(R.id.detailReportStore).performClick();

        StorePager saved = openSaved();
        // Pulling to refresh reloads the saved list so it holds the three items saved above.
        AppDriver.pullToRefresh(saved.findViewById(R.id.swipeRefresh));
        assertEquals(3, ((RecyclerView) saved.findViewById(R.id.rvStore)).getAdapter().getItemCount());
        // The report saved last is row 0, the document row 1 and the news item saved first row 2.
        assertEquals("Traffic light not working at the roundabout ", ((TextView) row(saved, 0).findViewById(R.id.storeDes)).getText().toString());
        assertEquals("ច្បាប់និងឯកសារ", ((TextView) row(saved, 1).findViewById(R.id.storeType)).getText().toString());
        assertEquals("Annual meeting reviews public service reforms", ((TextView) row(saved, 2).findViewById(R.id.storeDes)).getText().toString());

        // Each stored row opens the detail screen of its own kind.
        row(saved, 0).performClick();
        DetailMyReport3 report = AppDriver.start(DetailMyReport3.class, shadowOf(saved).getNextStartedActivity());
        assertTrue(AppDriver.texts(report.getWindow().getDecorView()).contains("12-ឧសភា-2025\nKampong Cham town, Kampong Cham"));
        // The pictures are counted only after the video wait. Three children means no picture was
        // added twice.
        AppDriver.waitForVideo(report);
        assertEquals("each picture once", 3, ((LinearLayout) report.findViewById(R.id.layoutAdd)).getChildCount());

        row(saved, 1).performClick();
        DetailLawDoc doc = AppDriver.start(DetailLawDoc.class, shadowOf(saved).getNextStartedActivity());
        assertTrue(AppDriver.texts(doc.getWindow().getDecorView()).contains(
                "Law on public administration data protection\n26/ច្បាប់/25\nOffice of the Council of Ministers\n22-ឧសភា-2025\n"));
        row(saved, 2).performClick();
        DetailNews news = AppDriver.start(DetailNews.class, shadowOf(saved).getNextStartedActivity());
        assertTrue(AppDriver.texts(news.getWindow().getDecorView()).contains("Annual meeting reviews public service reforms\n27-ឧសភា-2025\n"));
        // When opened from the saved row, the news detail hides its download button.
        assertEquals(View.GONE, news.findViewById(R.id.imgDownload).getVisibility());
    }

    @Test
    public void unsavingRemovesTheRowAndTheEntryAndTheStaleEntrySaysSo() {
        main = AppDriver.launch();
        open(MainActivity.TAB_NEWS, R.id.news, 1, R.id.card, DetailNews.class).findViewById(R.id.favorite).performClick();
        StorePager saved = openSaved();
        row(saved, 0).performClick();
        DetailNews news = AppDriver.start(DetailNews.class, shadowOf(saved).getNextStartedActivity());
        // Tapping favorite again on a saved item unsaves it, which removes both the store entry
        // and the saved news row.
        news.findViewById(R.id.favorite).performClick();
        MoiDatabaseAdapter db = new MoiDatabaseAdapter(saved);
        assertEquals(0, db.getDataStore().size());
        // The saved news row is looked up by its id, and a null id means it is gone.
        assertNull(db.SelectedNewsWhere("1026").getId());

        // The saved list has not been refreshed, so its stale row is still there, and tapping it
        // shows a toast.
        row(saved, 0).performClick();
        assertEquals("data was deleted", ShadowToast.getTextOfLatestToast().trim());
        SwipeRefreshLayout swipe = saved.findViewById(R.id.swipeRefresh);
        // A refresh then drops the stale row, leaving the list empty.
        AppDriver.pullToRefresh(swipe);
        assertEquals(0, ((RecyclerView) saved.findViewById(R.id.rvStore)).getAdapter().getItemCount());
    }
}
