/*
 * Drives the report-upload screen end to end under Robolectric. A user opens it from the
 * launcher's menu, the location manager sends a fix that the DeviceGeocoder shadow turns into an
 * address, media come back from camera and gallery intents whose files the MediaFiles provider
 * names, and the form is sent to the stub server. setUp registers the provider under the authority
 * "media" and grants location before each test. open must run before addMedia, because it takes
 * the screen's permission request off the started-activity queue so that each later
 * getNextStartedActivity finds the media intent. The controller stays in a field so a test can end
 * the screen's lifecycle.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvinor.mapp.moiproject.pattern.view.ui.UnderNewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UploadReportTest.DeviceGeocoder.class)
public class UploadReportTest {

    /** The device's geocoder: every Geocoder the app makes finds a street at the asked position. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The first address line formats the asked position to four decimals with Locale.US, so
         * the decimal separator is a dot whatever the default locale. For example, 11.5804,
         * 104.8975 yields the first line that the test later finds joined to the second line by ",
         * ". maxResults is not read: the list always holds one address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, String.format(Locale.US, "Street 271 (%.4f, %.4f)", latitude, longitude));
            address.setAddressLine(1, "Phnom Penh");
            return List.of(address);
        }
    }

    /** The device's media store, as far as the app asks it: the file behind each picked item. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Maps each content URI handed to the app to the file path that query reports. It is
         * static, so the test helpers fill the same map that the provider instance created by
         * Robolectric reads.
         */
        static final Map<Uri, String> paths = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with a single row in a single _data column. A URI never registered
            // gets a null path in that row, which is how the unknown-video case gives the app no
            // file to read.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{paths.get(uri)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The Robolectric application, used by setUp and the media helpers for its services and its
     * external files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        // Both location permissions are granted and the network provider is enabled before any
        // screen starts, so the screen can ask for updates and a simulated fix reaches it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** A picture file of the camera or gallery, as the media store names it. */
    private Uri photo(String name) throws IOException {
        // Writes an 800x600 solid-colour PNG into the app's external files directory, so the path
        // the provider reports leads to a real image that can be decoded.
        File file = new File(app.getExternalFilesDir(null), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The URI ends in the name's hash code, so a given name always gives the same URI and the
        // same map entry.
        Uri uri = Uri.parse("content://media/external/images/media/" + name.hashCode());
        MediaFiles.paths.put(uri, file.getPath());
        return uri;
    }

    /** A recorded video, with the frame the device's media retriever finds in it. */
    private Uri video(String name) throws IOException {
        File file = new File(app.getExternalFilesDir(null), name + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a few bytes are written, so that the file exists. Its size and its frame come
            // from the shadow retriever's metadata, which is registered below.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // Registers a 64x48 size, a 2000 ms duration and one 64x48 frame at 1,000,000 microseconds
        // (one second in). All of these are keyed by the same path that the provider returns for
        // this URI.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Uri uri = Uri.parse("content://media/external/video/media/" + name.hashCode());
        MediaFiles.paths.put(uri, file.getPath());
        return uri;
    }

    /**
     * Set by open; the validation test uses it to pause, stop and destroy the screen.
     */
    private ActivityController<UploadReport2> screen;

    /** The upload screen from the menu; the user allows what it asks for at its start. */
    private UploadReport2 open(MainActivity main) {
        // The menu click records the start intent on the launcher. setup then takes the upload
        // activity through create, start and resume.
        shadowOf(main).clickMenuItem(R.id.action_upload);
        screen = Robolectric.buildActivity(UploadReport2.class, shadowOf(main).getNextStartedActivity()).setup();
        UploadReport2 upload = screen.get();
        // The permission request that the screen makes at its start is recorded as a started
        // activity with this action. Taking it off the queue here is why the next
        // getNextStartedActivity in addMedia returns the media intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(upload).getNextStartedActivity().getAction());
        return upload;
    }

    /** Picks a source in the add-media list and hands back what that source returns. */
    private static void addMedia(UploadReport2 upload, int source, String action, Uri result) {
        // The add button opens a dialog, and its ListView of sources is found by searching the
        // dialog window's views.
        upload.findViewById(R.id.btnAdd).performClick();
        ListView sources = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Waits until all four sources are laid out. As their asserted actions show, index 0 is
        // image capture, 1 is pick, 2 is video capture and 3 is get content.
        AppDriver.waitFor("the list of sources", () -> sources.getChildCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the user takes a moment to choose
        // The chosen source must start an intent with the expected action. That intent is popped,
        // so receiveResult answers that very request.
        shadowOf(sources).performItemClick(source);
        Intent request = shadowOf(upload).getNextStartedActivity();
        assertEquals(action, request.getAction());
        // A null result stands for the user backing out: the screen gets RESULT_CANCELED with no
        // data. Otherwise it gets RESULT_OK with the URI as the intent's data.
        shadowOf(upload).receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                result == null ? null : new Intent().setData(result));
    }

    /**
     * Depth-first search for the first ListView in layout order; it returns null when there is
     * none.
     */
    private static ListView list(View view) {
        // The loop does not run when the view itself is a ListView or is not a ViewGroup, so such
        // a view is decided by the return below.
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    @Test
    public void aLoggedInUserUploadsAReportWithPhotoVideoAndLocationAndItListsFirst() throws Exception {
        MainActivity main = AppDriver.launch();
        // Logs in before opening the screen, so the upload is made as that user and later appears
        // in the reports tab.
        AppDriver.logIn(main, "sokha", "sokha123");
        UploadReport2 upload = open(main);

        // A network-provider fix delivered to the screen's location listeners. The field then
        // shows the geocoder's two lines joined by a comma.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(11.5804);
        fix.setLongitude(104.8975);
        shadowOf((LocationManager) upload.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        EditText location = upload.findViewById(R.id.txtReportLocationAddress);
        AppDriver.waitFor("the address of the fix", () -> location.length() > 0);
        assertEquals("Street 271 (11.5804, 104.8975), Phnom Penh", location.getText().toString());

        // The timestamp makes the title unique for each run, so the new report can be told apart
        // from earlier ones in the server's list.
        String title = "Fallen tree " + System.currentTimeMillis();
        ((EditText) upload.findViewById(R.id.txttitle)).setText(title);
        ((EditText) upload.findViewById(R.id.txtdesscription)).setText("A tree blocks the road.");
        // A gallery photo and a recorded video each add one thumbnail, in that order, and both
        // thumbnails show a bitmap.
        addMedia(upload, 1, Intent.ACTION_PICK, photo("gallery"));
        addMedia(upload, 2, MediaStore.ACTION_VIDEO_CAPTURE, video("recorded"));
        LinearLayout media = upload.findViewById(R.id.media_container);
        assertEquals(2, media.getChildCount());
        assertTrue(((ImageView) media.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) media.getChildAt(1)).getDrawable() instanceof BitmapDrawable);

        // The progress bar appears as soon as the form is sent and is hidden once the upload ends,
        // having reached 100.
        upload.findViewById(R.id.btnUpload).performClick();
        ProgressBar progress = upload.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppDriver.waitFor("the upload", () -> progress.getVisibility() == View.GONE);
        assertEquals(100, progress.getProgress());
        assertEquals(0, media.getChildCount()); // the next report starts without this one's media
        // Starts the thank-you screen from the intent that the upload screen started after its
        // success.
        ThankYouUploading thanks = AppDriver.start(ThankYouUploading.class, shadowOf(upload).getNextStartedActivity());
        thanks.findViewById(R.id.btnClose).performClick();
        // it navigates up to its parent, the launcher (the system's part is not played here)
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(thanks).getComponent().getClassName());
        assertTrue(thanks.isFinishing());

        // back on the list, the user pulls the reports tab down to refresh it
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_REPORT);
        // Calls onRefresh on each UnderNewsFragment that the fragment manager holds, as a
        // pull-down on the reports tab would.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnderNewsFragment) {
                ((UnderNewsFragment) f).onRefresh();
            }
        }
        RecyclerView reports = main.findViewById(R.id.rvMyReport);
        // The new report must be the first row, with its texts starting with the unique title. Its
        // header image is waited for separately.
        AppDriver.waitFor("the new report first", () -> reports.getChildCount() > 0
                && AppDriver.texts(reports.getChildAt(0)).startsWith(title));
        ImageView picture = reports.getChildAt(0).findViewById(R.id.MyReportImageHeader);
        AppDriver.waitFor("its picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        // Tapping the header starts the detail screen, whose extras carry the address and
        // description that were sent.
        reports.getChildAt(0).findViewById(R.id.linearHeader).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("Street 271 (11.5804, 104.8975), Phnom Penh", detail.getStringExtra("location"));
        assertEquals("A tree blocks the road.", detail.getStringExtra("description"));
    }

    @Test
    public void anEmptyTitleOrDescriptionIsMarkedAndToastedAndNothingIsSent() {
        UploadReport2 upload = open(AppDriver.launch());
        View send = upload.findViewById(R.id.btnUpload);
        // Sending with both fields empty stops at the title: its marker shows, a toast names the
        // problem and the title field takes focus.
        send.performClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.mustTitle).getVisibility());
        assertEquals("Title cannot be blank", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.findViewById(R.id.txttitle).isFocused());

        ((EditText) upload.findViewById(R.id.txttitle)).setText("Pothole");
        // Typing a title hides its marker at once, without another send.
        assertEquals(View.GONE, upload.findViewById(R.id.mustTitle).getVisibility());
        // The second send stops at the description. The progress bar stays GONE, so no upload
        // began.
        send.performClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.mustDescribe).getVisibility());
        assertEquals("Description cannot be blank", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.findViewById(R.id.txtdesscription).isFocused());
        assertEquals(View.GONE, upload.findViewById(R.id.progress).getVisibility());

        // leaving the screen ends its location updates
        screen.pause().stop().destroy();
        // After destroy, the location manager holds no update listener.
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aTapOnAThumbnailOpensItsPreviewWhoseDeleteRemovesIt() throws Exception {
        UploadReport2 upload = open(AppDriver.launch());
        LinearLayout media = upload.findViewById(R.id.media_container);
        // Three returns: a camera photo, a video through get content, and a cancelled pick. The
        // cancelled pick adds nothing, which leaves two thumbnails.
        addMedia(upload, 0, MediaStore.ACTION_IMAGE_CAPTURE, photo("camera"));
        addMedia(upload, 3, Intent.ACTION_GET_CONTENT, video("gallery"));
        addMedia(upload, 1, Intent.ACTION_PICK, null); // the user leaves the gallery without a pick
        assertEquals(2, media.getChildCount());

        // Tapping the video's thumbnail opens a preview that shows only the video view. Its
        // positive button closes the preview and keeps both items.
        media.getChildAt(1).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.videoPreview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.imagePreview).getVisibility());
        ((AlertDialog) preview).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the preview to close", () -> !preview.isShowing());
        assertEquals(2, media.getChildCount());

        // The photo's preview shows a bitmap. Its negative button deletes the item, so one child
        // remains and it is no longer the photo's view.
        View photo = media.getChildAt(0);
        photo.performClick();
        Dialog photoPreview = ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) photoPreview.findViewById(R.id.imagePreview)).getDrawable() instanceof BitmapDrawable);
        ((AlertDialog) photoPreview).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitFor("the delete", () -> media.getChildCount() == 1);
        assertFalse(media.getChildAt(0) == photo);
        // a video the media store names no file for, so no frame can be read: it is added all the same
        addMedia(upload, 3, Intent.ACTION_GET_CONTENT, Uri.parse("content://media/external/video/media/404"));
        // The unreadable video still adds a thumbnail, so the count is back to two.
        assertEquals(2, media.getChildCount());
    }

    @Test
    public void aReportTheServerRefusesIsToldAndTheFormCanBeSentAgain() {
        UploadReport2 upload = open(AppDriver.launch());
        EditText title = upload.findViewById(R.id.txttitle);
        title.setText("   "); // passes the form's check; the server finds no title in it
        ((EditText) upload.findViewById(R.id.txtdesscription)).setText("Street lights are off.");
        upload.findViewById(R.id.btnUpload).performClick();
        // The toast puts a fixed failure text directly before the server's message, with no space
        // between them. Waiting on that exact text ties the test to the server's refusal.
        AppDriver.waitFor("the refusal", () -> "The image upload failed.no title".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the progress bar is hidden and the title and add button are enabled,
        // so the same form can be sent again.
        assertEquals(View.GONE, upload.findViewById(R.id.progress).getVisibility());
        assertTrue(title.isEnabled() && upload.findViewById(R.id.btnAdd).isEnabled());

        // With a real title the second send goes through: the title field is cleared and the
        // thank-you screen is started.
        title.setText("Street lights off " + System.currentTimeMillis());
        upload.findViewById(R.id.btnUpload).performClick();
        AppDriver.waitFor("the upload", () -> title.length() == 0);
        assertEquals(ThankYouUploading.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
    }
}
