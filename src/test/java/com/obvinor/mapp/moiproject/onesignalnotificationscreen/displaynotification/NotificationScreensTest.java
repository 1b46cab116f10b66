/*
 * Checks the three screens a tapped notification opens, for news, documents and reports, against
 * the data the test server serves. open builds the intent a notification would, with the id under
 * each screen's own key. The other helpers read a share chooser's inner intent, reopen the newest
 * saved item through a fresh StorePager, or press back and start the resulting MainActivity to
 * read its tab. Saving writes to storage that StorePager and later screens read, so the save,
 * toggle and count checks depend on the order of taps within a test. Text sizes are compared in
 * pixels through sp.
 */
package com.obvinor.mapp.moiproject.onesignalnotificationscreen.displaynotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvinor.mapp.moiproject.AppDriver;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.StorePager;
import com.obvinor.mapp.moiproject.second.DetailLawDoc;
import com.obvinor.mapp.moiproject.second.DetailMyReport3;
import com.obvinor.mapp.moiproject.second.DetailNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {

    /** Started as a tapped notification starts it. */
    private static <T extends Activity> T open(Class<T> type, String key, int id) {
        // The id goes in as an int under the screen's key, next to "fromAdapter" set to false;
        // saved items later hand it on as a String, as the "info_id", "doc_id" and "re_id" checks
        // show.
        return AppDriver.start(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(key, id).putExtra("fromAdapter", false));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the chooser that a share tap starts would hand on. */
    private static Intent shared(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // The tap starts a chooser whose EXTRA_INTENT is the real share intent;
        // getNextStartedActivity consumes it, so each call reads only its own tap.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps the newest saved item in StorePager and returns what it starts. */
    private static Intent openNewestSaved() {
        // A new StorePager is built on each call, so it lists what is saved at that moment, and
        // row 0 is taken as the newest.
        StorePager store = Robolectric.buildActivity(StorePager.class).setup().get();
        RecyclerView list = store.findViewById(R.id.rvStore);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(store).getNextStartedActivity();
    }

    /** Back starts MainActivity, which shows the tab of the screen's kind. */
    private static void assertBackOpensTab(Activity activity, int tab) {
        // Back must both finish the screen and start MainActivity, and starting that intent for
        // real shows which tab its extras select.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent back = shadowOf(activity).getNextStartedActivity();
        MainActivity main = AppDriver.start(MainActivity.class, back);
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    private static float sp(float size) {
        // getTextSize returns pixels, so sizes in sp are converted with the display metrics; where
        // the scaled density is 1, as the raw 17f comparisons in DocumentsTest and NewsTest
        // assume, sp(17) equals 17.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void aNewsNotificationShowsTheNewsWhichCanBeSharedResizedAndSavedAndBackShowsTheNewsTab() {
        NewsNotificationActivity news = open(NewsNotificationActivity.class, "Infoid", 1027);
        AppDriver.waitFor("the news", () -> !text(news, R.id.TitleNews).isEmpty());
        assertEquals("កិច្ចប្រជុំបូកសរុបការងារប្រចាំឆ្នាំ ២០២៤ និងលើកទិសដៅឆ្នាំ ២០២៥", text(news, R.id.TitleNews));
        assertEquals("28-ឧសភា-2025", text(news, R.id.date));
        assertEquals("នាយកដ្ឋានព័ត៌មាន", text(news, R.id.tvSource));
        assertTrue(text(news, R.id.desc).startsWith("កិច្ចប្រជុំបូកសរុបលទ្ធផលការងារប្រចាំឆ្នាំ"));
        // The share icon and the share label both hand on the same link.
        assertEquals("https://www.interior.gov.kh/news/detail/1027", shared(news, R.id.share).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://www.interior.gov.kh/news/detail/1027", shared(news, R.id.tvShare).getStringExtra(Intent.EXTRA_TEXT));

        news.findViewById(R.id.imgUpperCase).performClick();
        // One tap raises the description one step, to 17sp; the other screens show the step is
        // 1sp, up from 16.
        assertEquals(sp(17), ((TextView) news.findViewById(R.id.desc)).getTextSize(), 0.01);

        news.findViewById(R.id.favorite).performClick();
        // The favorite tap saved this news, so the newest saved row is this item and it opens
        // DetailNews.
        Intent saved = openNewestSaved();
        assertEquals(DetailNews.class.getName(), saved.getComponent().getClassName());
        assertEquals("1027", saved.getStringExtra("info_id"));
        DetailNews detail = AppDriver.start(DetailNews.class, saved);
        // The saved entry reopens the same news, which is checked by comparing the title on both
        // screens.
        assertEquals(text(news, R.id.TitleNews), text(detail, R.id.TitleNews));

        assertBackOpensTab(news, MainActivity.TAB_NEWS);
    }

    @Test
    public void aDocumentNotificationShowsTheDocumentItsImageAndItsFile() {
        DocNotificationActivity doc = open(DocNotificationActivity.class, "Docid", 2025);
        AppDriver.waitFor("the document", () -> !text(doc, R.id.detailDocTitle).isEmpty());
        assertEquals("រាជកិច្ចលេខ ០៧ ឆ្នាំ ២០២៥", text(doc, R.id.detailDocTitle));
        // This screen shows the raw timestamp, unlike the formatted date on the news screen.
        assertEquals("2025-05-19 09:24:48", text(doc, R.id.date));
        ImageView image = doc.findViewById(R.id.LawDocImage);
        AppDriver.waitFor("the document's picture", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals("រាជកិច្ចលេខ ០៧ ចេញផ្សាយច្បាប់ស្តីពីថវិកា។", text(doc, R.id.desc));

        // The download folder is taken and both storage permissions are granted first, so the tap
        // downloads instead of asking; the last test covers the case without the permissions.
        File downloads = AppDriver.downloadsUnderExternalStorage();
        shadowOf(doc.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        doc.findViewById(R.id.imgDownload).performClick();
        // The wait is for an AlertDialog specifically, so another dialog shown during the download
        // does not end it.
        AppDriver.waitFor("the download", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("ច្បាប់និងឯកសារទាញយកបានជោគជ័យ", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertTrue(new File(downloads, "document.pdf").isFile());
        // A second tap, now that the file exists, starts a chooser whose inner intent views the
        // PDF.
        doc.findViewById(R.id.imgDownload).performClick();
        Intent open = shadowOf(doc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().getPath().endsWith("document.pdf"));

        Intent share = shared(doc, R.id.detailDocShare);
        assertEquals("https://www.ministry.example/document/detail/2025", share.getStringExtra(Intent.EXTRA_TEXT));
        // The share also carries the document's title as its subject.
        assertEquals("រាជកិច្ចលេខ ០៧ ឆ្នាំ ២០២៥", share.getStringExtra(Intent.EXTRA_SUBJECT));
        doc.findViewById(R.id.detailDocStore).performClick();
        Intent saved = openNewestSaved();
        assertEquals(DetailLawDoc.class.getName(), saved.getComponent().getClassName());
        assertEquals("2025", saved.getStringExtra("doc_id"));

        assertBackOpensTab(doc, MainActivity.TAB_DOC);
    }

    @Test
    public void aReportNotificationShowsTheReportWithItsPicturesAndVideo() {
        UnderNewsNotificationActivity report = open(UnderNewsNotificationActivity.class, "re_id", 106);
        AppDriver.waitFor("the report", () -> !text(report, R.id.txttitle).isEmpty());
        assertEquals("Traffic light not working at the roundabout", text(report, R.id.txttitle));
        assertEquals("Kampong Cham town, Kampong Cham", text(report, R.id.location));
        assertEquals("12-ឧសភា-2025", text(report, R.id.DetailReportDate));
        LinearLayout pictures = report.findViewById(R.id.layoutAdd);
        // Three pictures are added to layoutAdd once they load, and the video is waited for
        // separately.
        AppDriver.waitFor("the pictures", () -> pictures.getChildCount() == 3);
        AppDriver.waitForVideo(report);

        // This share text is built from the report's title, spaces included, rather than from its
        // id.
        assertEquals("https://www.agency.example/report/detail/Traffic light not working at the roundabout",
                shared(report, R.id.detailReportShare).getStringExtra(Intent.EXTRA_TEXT));
        report.findViewById(R.id.detailReportStore).performClick();
        Intent saved = openNewestSaved();
        assertEquals(DetailMyReport3.class.getName(), saved.getComponent().getClassName());
        // The saved report hands on its id as the String "106".
        assertEquals("106", saved.getStringExtra("re_id"));

        assertBackOpensTab(report, MainActivity.TAB_REPORT);
    }

    @Test
    public void aReportNotificationTurnedSidewaysShowsTheSameReport() {
        // The controller is kept, not just the activity, so the test can apply a configuration
        // change to it.
        ActivityController<UnderNewsNotificationActivity> screen = Robolectric.buildActivity(UnderNewsNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnderNewsNotificationActivity.class).putExtra("re_id", 106)).setup();
        AppDriver.waitFor("the report", () -> !text(screen.get(), R.id.txttitle).isEmpty());
        // turned once its pictures are in: a reply that lands after the turn goes to the screen that the turn destroyed
        AppDriver.waitFor("the pictures", () -> ((LinearLayout) screen.get().findViewById(R.id.layoutAdd)).getChildCount() == 3);
        // This is a copy of the current configuration with only the orientation changed.
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange returns a new activity, so views are looked up again on it, because
        // references into the old screen are stale.
        UnderNewsNotificationActivity report = screen.configurationChange(turned).get();
        AppDriver.waitFor("the report again", () -> "Traffic light not working at the roundabout".equals(text(report, R.id.txttitle)));
        LinearLayout pictures = report.findViewById(R.id.layoutAdd);
        AppDriver.waitFor("its pictures", () -> pictures.getChildCount() == 3);
    }

    @Test
    public void aSecondTapOnSaveRemovesTheSavedItemAlsoOnAScreenOpenedLater() {
        NewsNotificationActivity news = open(NewsNotificationActivity.class, "Infoid", 1027);
        AppDriver.waitFor("the news", () -> !text(news, R.id.TitleNews).isEmpty());
        // Taps alternate between save and remove: the first saves and the second removes, leaving
        // a count of 0.
        news.findViewById(R.id.favorite).performClick();
        news.findViewById(R.id.favorite).performClick();
        assertEquals(0, savedCount());
        news.findViewById(R.id.favorite).performClick();
        // After a third tap saved it again, a new screen for the same id must know the item is
        // saved, so its first tap removes it and the count returns to 0.
        NewsNotificationActivity again = open(NewsNotificationActivity.class, "Infoid", 1027);
        AppDriver.waitFor("the news", () -> !text(again, R.id.TitleNews).isEmpty());
        again.findViewById(R.id.favorite).performClick();
        assertEquals(0, savedCount());
    }

    private static int savedCount() {
        StorePager store = Robolectric.buildActivity(StorePager.class).setup().get();
        // A fresh StorePager reads the saved list as it currently stands.
        return ((RecyclerView) store.findViewById(R.id.rvStore)).getAdapter().getItemCount();
    }

    @Test
    public void theTextSizeStaysBetweenTwelveAndEighteen() {
        UnderNewsNotificationActivity report = open(UnderNewsNotificationActivity.class, "re_id", 106);
        TextView description = report.findViewById(R.id.txtdescription);
        // Starting from 16sp with a 1sp step, three taps give 17, 18 and then 18 again, so the
        // assertion checks the upper cap.
        for (int i = 0; i < 3; i++) {
            report.findViewById(R.id.detailReportUppercase).performClick();
        }
        assertEquals(sp(18), description.getTextSize(), 0.01);
        // Seven taps down from 18 give 17, 16, 15, 14, 13, 12 and then 12 again, the lower bound.
        for (int i = 0; i < 7; i++) {
            report.findViewById(R.id.detailReportLowerCase).performClick();
        }
        assertEquals(sp(12), description.getTextSize(), 0.01);
    }

    @Test
    public void anUnknownIdLeavesTheScreenEmptyAndWithoutTheStoragePermissionTheFileIsAskedFor() {
        DocNotificationActivity doc = open(DocNotificationActivity.class, "Docid", 9999);
        View progress = doc.findViewById(R.id.progressbar);
        // A hidden progress bar marks that the server's answer has been handled; for an id the
        // server does not know, the title stays empty.
        AppDriver.waitFor("the answer", () -> progress.getVisibility() == View.GONE);
        assertEquals("", text(doc, R.id.detailDocTitle));
        doc.findViewById(R.id.imgDownload).performClick();
        // Without the storage permissions the tap requests them, and WRITE_EXTERNAL_STORAGE sits
        // second in that request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(doc).getLastRequestedPermission().requestedPermissions[1]);
    }
}
