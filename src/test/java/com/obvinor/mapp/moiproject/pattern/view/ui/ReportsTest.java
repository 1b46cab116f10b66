/*
 * Drives the reports tab of MainActivity with Robolectric the way a user would: it loads two
 * pages, opens report 106 from its row, and checks the detail screen's text, pictures, video,
 * share text and saved state. It then refreshes the list and searches it. The stub server pages
 * reports ten at a time, highest id first, so the test finds the row by its title rather than by a
 * fixed position.
 */
package com.obvinor.mapp.moiproject.pattern.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvinor.mapp.moiproject.AppDriver;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter;
import com.obvinor.mapp.moiproject.VideoManager.VideoPlayer;
import com.obvinor.mapp.moiproject.second.DetailMyReport3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The reports tab against stubs/server: report 106 has three pictures and a video; other tests'
 * uploads may come first in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Title of report 106. The row loop below and the share text assertion both match on it
     * exactly.
     */
    private static final String TITLE = "Traffic light not working at the roundabout";

    @Test
    public void pagesRefreshSearchAndTheDetailScreen() {
        MainActivity main = AppDriver.launch();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_REPORT);
        UnderNewsFragment tab = Tabs.tab(main, UnderNewsFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.rvMyReport);
        // Ten rows is one full page from the stub server, so this condition holds only until a
        // second page arrives.
        AppDriver.waitFor("the first page of reports", () -> list.getAdapter().getItemCount() == 10);
        // The scroll to the end while offline must add nothing. Only the scroll after coming back
        // online fetches page two.
        Tabs.scrollToEndOfflineAndAgain(list);
        AppDriver.waitFor("the second page", () -> list.getAdapter().getItemCount() > 10);

        // report 106 from its row in the list
        int position = 1;
        // Walks down the rows until the title matches, so the test does not depend on how many
        // newer reports sit above 106.
        while (!TITLE.contentEquals(((TextView) Tabs.row(list, position).findViewById(R.id.text)).getText())) {
            position++;
        }
        Tabs.row(list, position).findViewById(R.id.card).performClick();
        DetailMyReport3 detail = AppDriver.start(DetailMyReport3.class, shadowOf(main).getNextStartedActivity());
        String shown = AppDriver.texts(detail.getWindow().getDecorView());
        // Each assertion's message is the screen's whole text, so a failure shows what was
        // rendered. The title, date and location must appear as consecutive lines.
        assertTrue(shown, shown.contains(TITLE + "\n12-ឧសភា-2025\nKampong Cham town, Kampong Cham\n"));
        assertTrue(shown, shown.contains("The traffic light"));

        View play = AppDriver.waitForVideo(detail);
        LinearLayout images = detail.findViewById(R.id.layoutAdd);
        // Three children in layoutAdd means each of the report's three pictures was added once,
        // with none repeated.
        assertEquals("each picture once", 3, images.getChildCount());
        images.getChildAt(1).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // The viewer gets the address in two extras, the base in url and the file in Image.
        // Joined, they must form the image request that the stub server answers by its path
        // parameter.
        assertEquals("https://portal.example/request/mobile/image?path=report-1.png",
                viewer.getStringExtra("url") + viewer.getStringExtra("Image"));
        play.performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://content.portal.example/public/mobile/report-video.mp4", video.getStringExtra("url_video"));
        AppDriver.start(VideoPlayer.class, video);

        detail.findViewById(R.id.detailReportShare).performClick();
        // Share goes through a chooser, so the real send intent is the one wrapped in the
        // chooser's EXTRA_INTENT.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TITLE + "\r\nhttps://www.portal.example/report/detail/106", send.getStringExtra(Intent.EXTRA_TEXT));
        MoiDatabaseAdapter db = new MoiDatabaseAdapter(detail);
        // The store button toggles. The first tap saves report 106 in the local database, and the
        // second removes it.
        detail.findViewById(R.id.detailReportStore).performClick();
        assertTrue(db.CheckIsDataAlreadyInDBReport("106"));
        detail.findViewById(R.id.detailReportStore).performClick();
        assertFalse(db.CheckIsDataAlreadyInDBReport("106"));

        // Keeps a card from the rows shown before the refresh.
        View card = Tabs.row(list, 0).findViewById(R.id.card);
        AppDriver.pullToRefresh(tab.getView().findViewById(R.id.swipeRefresh));
        AppDriver.waitFor("the first page again", () -> list.getAdapter().getItemCount() == 10);
        card.performClick(); // as the refreshed rows come in, before they are laid out
        // No activity may start from that old card.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.search("traffic light");
        // Only report 106 holds both words, so the search must leave exactly one row.
        AppDriver.waitFor("the search result", () -> list.getAdapter().getItemCount() == 1);
        // The row's header must open the detail screen just as its card does.
        Tabs.row(list, 0).findViewById(R.id.linearHeader).performClick();
        DetailMyReport3 found = AppDriver.start(DetailMyReport3.class, shadowOf(main).getNextStartedActivity());
        assertTrue(AppDriver.texts(found.getWindow().getDecorView()).contains("Kampong Cham town, Kampong Cham\n"));
        // A detail screen opened from a search result must also load its video.
        AppDriver.waitForVideo(found);
    }

    @Test
    public void aSearchWithNoMatchShowsTheNotFoundText() {
        // The helper fails unless the tab's not-found text becomes visible.
        Tabs.searchWithNoMatch(AppDriver.launch(), MainActivity.TAB_REPORT, UnderNewsFragment.class);
    }
}
