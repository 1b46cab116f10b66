/*
 * Walks the documents tab of MainActivity end to end: the type list and first page, per-row
 * pictures, paging, filtering by type, refresh, search, and the DetailLawDoc screen that search
 * opens. The main test is a single sequence in which each step depends on the list state the
 * previous step left. It ends with text size, sharing, saving to the local database and
 * downloading on the detail screen. A second test reuses a shared helper for a search that matches
 * nothing.
 */
package com.obvinor.mapp.moiproject.pattern.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.obvinor.mapp.moiproject.AppDriver;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter;
import com.obvinor.mapp.moiproject.second.DetailLawDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The documents tab against stubs/server: 26 documents, 4 of type 2 (ព្រះរាជក្រឹត្យ), each with document.pdf. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Test
    public void typesPagesSearchAndTheDetailScreen() {
        MainActivity main = AppDriver.launch();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_DOC);
        DocumentFragment tab = Tabs.tab(main, DocumentFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.rvItemLawAndDoc);
        MaterialSpinner spinner = tab.getView().findViewById(R.id.spinner);
        // The spinner's six entries and the first ten rows both come from the server, so the wait
        // covers both.
        AppDriver.waitFor("the types and the first page", () -> spinner.getItems() != null
                && spinner.getItems().size() == 6 && list.getAdapter().getItemCount() == 10);
        assertEquals("ទាំងអស់", spinner.getItems().get(0));
        // each row its own picture: 2026's doc-1.png, and the error placeholder for 2024, which has none
        ImageView picture = Tabs.row(list, 0).findViewById(R.id.img);
        ImageView none = Tabs.row(list, 2).findViewById(R.id.img);
        // The row without a picture shows a GradientDrawable in the placeholder color, which this
        // check tells apart from a loaded bitmap.
        AppDriver.waitFor("the pictures", () -> picture.getDrawable() instanceof BitmapDrawable
                && none.getDrawable() instanceof GradientDrawable
                && ((GradientDrawable) none.getDrawable()).getColor().getDefaultColor() == 0xFF90A4AE);
        Tabs.scrollToEndOfflineAndAgain(list);
        // Scrolling to the end loads the second page, taking the count from 10 to 20.
        AppDriver.waitFor("the second page", () -> list.getAdapter().getItemCount() == 20);

        ListView types = spinner.getListView();
        // The type is found by its label rather than its position, so the order in which the
        // server sends the types does not matter.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if ("ព្រះរាជក្រឹត្យ".equals(types.getAdapter().getItem(i))) {
                types.performItemClick(null, i, i);
            }
        }
        AppDriver.waitFor("the documents of type 2", () -> list.getAdapter().getItemCount() == 4);
        AppDriver.pullToRefresh(tab.binding.swipeRefresh);
        AppDriver.waitFor("the refresh", () -> !tab.binding.swipeRefresh.isRefreshing());
        // A refresh keeps the chosen type: once refreshing ends, the list still has 4 rows.
        assertEquals(4, list.getAdapter().getItemCount());

        main.search("public holidays");
        // The search replaces the list, which held one type's rows, with a single match.
        AppDriver.waitFor("the search result", () -> list.getAdapter().getItemCount() == 1);
        Tabs.row(list, 0).findViewById(R.id.card).performClick();
        // The detail screen is started from the intent the row click recorded.
        DetailLawDoc detail = AppDriver.start(DetailLawDoc.class, shadowOf(main).getNextStartedActivity());
        String shown = AppDriver.texts(detail.getWindow().getDecorView());
        // The texts appear in this order: title, number, source, date.
        assertTrue(shown, shown.contains("Royal decree on public holidays\n09/ព្រ.ក/25\nOffice of the Council of Ministers\n2025-02-25 09:28:16\n"));

        detail.findViewById(R.id.LawDocImage).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // The viewer gets the base address under "url" and the file name under "Image"; joined,
        // they form the picture's address.
        assertEquals("https://interior.gov.kh/request/image/doc-1.png", viewer.getStringExtra("url") + viewer.getStringExtra("Image"));

        TextView text = detail.findViewById(R.id.desc);
        detail.findViewById(R.id.detailDocUppercase).performClick();
        // Sizes are compared in raw pixels: the text goes from 16 to 17, then back to 16.
        assertEquals(17f, text.getTextSize(), 0.01);
        detail.findViewById(R.id.detailLowercase).performClick();
        assertEquals(16f, text.getTextSize(), 0.01);

        detail.findViewById(R.id.detailDocShare).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link ends with the document's id, 2009.
        assertEquals("https://www.interior.gov.kh/document/detail/2009", send.getStringExtra(Intent.EXTRA_TEXT));

        MoiDatabaseAdapter db = new MoiDatabaseAdapter(detail);
        detail.findViewById(R.id.detailDocStore).performClick();
        // Each store tap toggles the row for id "2009" in the local database.
        assertTrue(db.CheckIsDataAlreadyInDBLawDoc("2009"));
        detail.findViewById(R.id.detailDocStore).performClick();
        assertFalse(db.CheckIsDataAlreadyInDBLawDoc("2009"));

        File downloads = AppDriver.downloadsUnderExternalStorage();
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.imgDownload).performClick();
        AppDriver.waitFor("the download", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // With both storage permissions granted, the tap downloads immediately, and document.pdf
        // is non-empty by the time the dialog shows.
        assertTrue(new File(downloads, "document.pdf").length() > 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the file to open", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void aSearchWithNoMatchShowsTheNotFoundText() {
        Tabs.searchWithNoMatch(AppDriver.launch(), MainActivity.TAB_DOC, DocumentFragment.class);
    }
}
