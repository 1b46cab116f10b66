/*
 * Tests the news tab of MainActivity. Each test starts from firstPage, which launches the app,
 * waits until the list holds its first ten rows, and keeps main, the fragment and its list in
 * fields. One long test goes from a plain row's detail through paging and search to one news
 * item's pictures, text size, share, save and file download, then refreshes back to page one. The
 * other tests check that paging stops after the last page, that recreating the activity shows the
 * first page without repeats, and that a refresh clears a search that found nothing.
 */
package com.obvinor.mapp.moiproject.pattern.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvinor.mapp.moiproject.AppDriver;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter;
import com.obvinor.mapp.moiproject.image.FullImageView;
import com.obvinor.mapp.moiproject.second.DetailNews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news tab against stubs/server: 27 news, 10 a page; "traffic safety" finds 1024, which has two pictures and two files. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private MainActivity main;
    private NewsFragment tab;
    private RecyclerView list;

    @Before
    public void firstPage() {
        main = AppDriver.launch();
        tab = Tabs.tab(main, NewsFragment.class);
        list = tab.getView().findViewById(R.id.news);
        AppDriver.waitFor("the first page of news", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void pagesRefreshSearchAndTheDetailScreen() {
        // a row without a file: no download button
        Tabs.row(list, 1).findViewById(R.id.card).performClick();
        // Row 1 has no file, so its detail screen hides the download button.
        DetailNews plain = AppDriver.start(DetailNews.class, shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, plain.findViewById(R.id.imgDownload).getVisibility());

        // searched from a list scrolled past its first page
        Tabs.scrollToEndOfflineAndAgain(list);
        AppDriver.waitFor("the second page", () -> list.getAdapter().getItemCount() == 20);
        // The search runs on a list of 20 rows and leaves exactly 1, so it replaces the loaded
        // pages rather than adding to them.
        main.search("traffic safety");
        AppDriver.waitFor("the search result", () -> list.getAdapter().getItemCount() == 1);
        // This row opens its detail from the header rather than the card.
        Tabs.row(list, 0).findViewById(R.id.linearHeader).performClick();
        DetailNews detail = AppDriver.start(DetailNews.class, shadowOf(main).getNextStartedActivity());
        String shown = AppDriver.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Road traffic safety campaign starts in Siem Reap\n25-ឧសភា-2025\nInformation Department\n"));
        assertTrue(shown, shown.contains("Volunteers and traffic police hand out helmets"));

        LinearLayout images = detail.findViewById(R.id.layoutAdd);
        assertEquals(2, images.getChildCount());
        // Tapping the second picture opens the full viewer at index 1, with both pictures in its
        // pager.
        images.getChildAt(1).performClick();
        FullImageView full = AppDriver.start(FullImageView.class, shadowOf(detail).getNextStartedActivity());
        // The pager is read as the first child of the content view.
        ViewPager pager = (ViewPager) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        TextView text = detail.findViewById(R.id.desc);
        detail.findViewById(R.id.imgUpperCase).performClick();
        assertEquals(17f, text.getTextSize(), 0.01);
        detail.findViewById(R.id.imgLowerCase).performClick();
        detail.findViewById(R.id.imgLowerCase).performClick();
        // From 16, one tap up gives 17, and two taps down give 16, then 15.
        assertEquals(15f, text.getTextSize(), 0.01);

        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser's inner intent is ACTION_SEND with the news link, which ends in the id 1024.
        assertEquals("https://www.agency.example/news/detail/1024", send.getStringExtra(Intent.EXTRA_TEXT));

        MoiDatabaseAdapter db = new MoiDatabaseAdapter(detail);
        detail.findViewById(R.id.favorite).performClick();
        // Each favorite tap toggles the row for "1024" in the local database.
        assertTrue(db.CheckIsDataAlreadyInDBNews("1024"));
        detail.findViewById(R.id.favorite).performClick();
        assertFalse(db.CheckIsDataAlreadyInDBNews("1024"));

        detail.findViewById(R.id.imgDownload).performClick();
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download goes through DownloadManager, so the test counts its requests rather than
        // files: exactly one, for the news item's PDF.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://cms.agency.example/storage/app/store/doc/document.pdf",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        AppDriver.pullToRefresh(tab.getView().findViewById(R.id.swipeRefresh));
        // A refresh after the search brings back the first page of 10 rows.
        AppDriver.waitFor("the first page again", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void theLastPageStopsPaging() {
        View progress = tab.getView().findViewById(R.id.progress_bar);
        AppDriver.scrollToEnd(list);
        AppDriver.waitFor("the second page", () -> list.getAdapter().getItemCount() == 20);
        AppDriver.scrollToEnd(list);
        // 27 news at 10 per page make three pages, taking the count to 10, then 20, then 27.
        AppDriver.waitFor("the third and last page", () -> list.getAdapter().getItemCount() == 27);
        // Laying out first makes canScrollVertically reflect all 27 rows; being able to scroll
        // further means the next scrollToEnd really moves the list and would request a page if
        // paging continued.
        AppDriver.layout(list);
        assertTrue(list.canScrollVertically(1));
        AppDriver.scrollToEnd(list);
        // A hidden progress bar after that scroll shows that no fourth page was requested.
        assertEquals("no fourth page is asked for", View.GONE, progress.getVisibility());
    }

    @Test
    public void aTurnOfTheScreenShowsEachNewsOnce() {
        AppDriver.scrollToEnd(list);
        AppDriver.waitFor("the second page", () -> list.getAdapter().getItemCount() == 20);
        // recreate rebuilds the activity, as a screen turn would, after two pages have loaded.
        main.recreate();
        View loading = tab.getView().findViewById(R.id.progress_dialog);
        AppDriver.waitFor("the news after the turn", () -> loading.getVisibility() == View.GONE);
        RecyclerView turned = tab.getView().findViewById(R.id.news);
        // A count of 10, not 20 or 30, shows the list restarts from the first page without
        // repeating rows.
        assertEquals("the first page, each news once", 10, turned.getAdapter().getItemCount());
    }

    @Test
    public void aSearchWithNoMatchShowsTheNotFoundTextUntilARefresh() {
        // searchWithNoMatch returns the not-found view, and the list itself is hidden meanwhile.
        View notFound = Tabs.searchWithNoMatch(main, MainActivity.TAB_NEWS, NewsFragment.class);
        assertEquals(View.GONE, list.getVisibility());
        AppDriver.pullToRefresh(tab.getView().findViewById(R.id.swipeRefresh));
        AppDriver.waitFor("the first page again", () -> list.getAdapter().getItemCount() == 10);
        // After the refresh, the list is back and the not-found view is hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, notFound.getVisibility());
    }
}
