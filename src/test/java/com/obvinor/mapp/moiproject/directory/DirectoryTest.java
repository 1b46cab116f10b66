/*
 * Walks the staff directory screens against the stub server, from the launcher's menu down through
 * the ministry, general department, department, office and officer lists to a profile. It also
 * covers the leader views, local filtering, the list/grid toggle, error recovery, and both the
 * search key and advanced search. Each screen is started from the intent that the previous one
 * started: opened pops that intent, checks its target class and starts it. list and row wait for
 * rows to load and bind before touching them, because every page arrives asynchronously. level
 * builds the intent that opens one level directly by its redirect_id and title.
 */
package com.obvinor.mapp.moiproject.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvinor.mapp.moiproject.AppDriver;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The staff directory against stubs/server: browse, leaders, search all, advanced search. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
    /**
     * Organisation names exactly as the stub server returns them; the tests match rows and shown
     * texts against them character for character.
     */
    private static final String MINISTRY = "ក្រសួងរដ្ឋបាលសាធារណៈ";
    private static final String DEPT = "នាយកដ្ឋានផែនការ";
    private static final String OFFICE = "ការិយាល័យឯកសារ";
    /** Office 2222, whose 12 officers make two pages. */
    private static final String BIG_OFFICE = "ការិយាល័យសហប្រតិបត្តិការ";

    @Test
    public void browseFromTheMenuDownToAnOfficerToCallAndText() {
        // Directory shows two ministries, and tapping the first one's next arrow starts its
        // general departments.
        MainActivity main = AppDriver.launch();
        shadowOf(main).clickMenuItem(R.id.action_directory);
        Directory directory = opened(main, Directory.class);
        row(list(directory, 2), 0).findViewById(R.id.nextItem).performClick();

        GeneralDept general = opened(directory, GeneralDept.class);
        // Four rows: a header for the ministry above, followed by its general departments.
        RecyclerView generalDepts = list(general, 4);
        // the header: the leaders of the ministry above, looked up by its name
        row(generalDepts, 0).findViewById(R.id.nextItem).performClick();
        LeaderOrg leaders = opened(general, LeaderOrg.class);
        RecyclerView leaderList = leaders.findViewById(R.id.rvLeaderOrg);
        // Three leaders for the ministry. The first row's texts start with the ministry's name,
        // followed by that leader's name and title.
        AppDriver.waitFor("the ministry's leaders", () -> leaderList.getAdapter().getItemCount() == 3);
        assertTrue(AppDriver.texts(row(leaderList, 0)).contains(MINISTRY + "\nឯកឧត្តម មាស ពិសិដ្ឋ\nរដ្ឋមន្ត្រី"));

        // In the general department, department and office lists, row 1 is the first entry after
        // the header. The officer list is tapped at row 0, which opens the profile.
        row(generalDepts, 1).findViewById(R.id.nextItem).performClick();
        Dept dept = opened(general, Dept.class);
        row(list(dept, 3), 1).findViewById(R.id.nextItem).performClick();
        Office office = opened(dept, Office.class);
        row(list(office, 3), 1).findViewById(R.id.nextItem).performClick();
        Officer officer = opened(office, Officer.class);
        row(list(officer, 2), 0).performClick();

        DirectoryProfile profile = opened(officer, DirectoryProfile.class);
        // The profile's texts come in layout order, separated by newlines, as the asserted blocks
        // show: the names, ID and phone, then the office with its address.
        String shown = AppDriver.texts(root(profile));
        assertTrue(shown, shown.contains("សុខ សុខា\nSOK Sokha\n100200300\n(855) 12 300 855"));
        assertTrue(shown, shown.contains(OFFICE + "\nផ្ទះលេខ 10 ផ្លូវ ២៧១"));
        List<View> actions = new ArrayList<>();
        // Collects the clickable images; the first one places a call. Without CALL_PHONE, the
        // first click only requests that permission.
        clickableImages(root(profile), actions);
        actions.get(0).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted on the shadow application, and the answer is handed to the
        // activity with the request code that was recorded. Only after that is the call started.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        profile.onRequestPermissionsResult(shadowOf(profile).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI holds the digits 012300855, while the profile shows the same number as
        // (855) 12 300 855.
        assertEquals("tel:012300855", call.getDataString());
        // The second image opens the messaging app, with the number in the address extra.
        actions.get(1).performClick();
        Intent sms = shadowOf(profile).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("012300855", sms.getStringExtra("address"));
    }

    /** A row's leader info shows that organisation's own leader and address (the office's is oaddress). */
    @Test
    public void leaderInfoShowsTheRowsLeaderAndTheHeaderTheLeadersOfTheLevelAbove() {
        // Opens the office level of department 111 directly, titled with the department's name,
        // without walking from the menu.
        Office office = AppDriver.start(Office.class, level(Office.class, "111", DEPT));
        RecyclerView offices = list(office, 3);
        // LeaderInfo on an office row opens that office's leader profile, which holds its English
        // name, its phone followed by a newline, and its address.
        row(offices, 1).findViewById(R.id.LeaderInfo).performClick();
        ProfileLeader leader = opened(office, ProfileLeader.class);
        assertEquals("BUN Vichet", text(leader, R.id.tvNameEn));
        assertEquals("023 661111\n", text(leader, R.id.tvPhoneNumber));
        assertEquals("មហាវិថីព្រះនរោត្តម រាជធានីភ្នំពេញ", text(leader, R.id.tvAddress));

        // The header's arrow opens the two leaders of the department above, listed after the
        // department's name.
        row(offices, 0).findViewById(R.id.nextItem).performClick();
        LeaderOrg leaders = opened(office, LeaderOrg.class);
        RecyclerView leaderList = leaders.findViewById(R.id.rvLeaderOrg);
        AppDriver.waitFor("the department's leaders", () -> leaderList.getAdapter().getItemCount() == 2);
        String shown = AppDriver.texts(root(leaders));
        assertTrue(shown, shown.contains(DEPT + "\nលោក សុខ សុវណ្ណ\nប្រធាននាយកដ្ឋាន\nលោកស្រី លី វណ្ណា"));
    }

    @Test
    public void typingNarrowsTheLoadedRowsAndKeepsTheHeader() {
        Directory directory = AppDriver.start(Directory.class, new Intent(RuntimeEnvironment.getApplication(), Directory.class));
        RecyclerView ministries = list(directory, 2);
        EditText filter = directory.findViewById(R.id.edtFilter);
        // The filter narrows the loaded ministries from 2 to 1 as soon as the text is set, with no
        // wait. Clearing the filter brings back both.
        filter.setText("សេវា");
        assertEquals(1, ministries.getAdapter().getItemCount());
        assertEquals("ក្រសួងសេវាពលរដ្ឋ", text(row(ministries, 0), R.id.text));
        filter.setText("");
        assertEquals(2, ministries.getAdapter().getItemCount());

        GeneralDept general = AppDriver.start(GeneralDept.class, level(GeneralDept.class, "1", MINISTRY));
        RecyclerView generalDepts = list(general, 4);
        ((EditText) general.findViewById(R.id.edtFilter)).setText("បុគ្គលិក");
        assertEquals(2, generalDepts.getAdapter().getItemCount());
        assertNull(row(generalDepts, 0).findViewById(R.id.text));
        assertEquals("អគ្គនាយកដ្ឋានបុគ្គលិក", text(row(generalDepts, 1), R.id.text));

        Officer officer = AppDriver.start(Officer.class, level(Officer.class, "1111", OFFICE));
        RecyclerView officers = list(officer, 2);
        ((EditText) officer.findViewById(R.id.edtFilter)).setText("ដារ៉ា");
        assertEquals(1, officers.getAdapter().getItemCount());
        assertEquals("ចាន់ ដារ៉ា", text(row(officers, 0), R.id.name));
    }

    @Test
    public void theToggleSwitchesTheMinistriesBetweenListAndGrid() {
        Directory directory = AppDriver.start(Directory.class, new Intent(RuntimeEnvironment.getApplication(), Directory.class));
        RecyclerView ministries = list(directory, 2);
        View toggle = directory.findViewById(R.id.change_layout);
        // One tap switches to a GridLayoutManager, and the cells, once rebound, show their logo.
        toggle.performClick();
        assertTrue(ministries.getLayoutManager() instanceof GridLayoutManager);
        AppDriver.waitFor("grid cells", () -> row(ministries, 0).findViewById(R.id.logo).getVisibility() == View.VISIBLE);
        // a Directory opened later starts as a list, and its first tap gives the grid
        Directory again = AppDriver.start(Directory.class, new Intent(RuntimeEnvironment.getApplication(), Directory.class));
        RecyclerView listAgain = list(again, 2);
        again.findViewById(R.id.change_layout).performClick();
        assertTrue(listAgain.getLayoutManager() instanceof GridLayoutManager);
        // The first Directory's second tap returns it to a list whose rows hide the logo. The
        // other Directory's tap did not change this one's state.
        toggle.performClick();
        assertFalse(ministries.getLayoutManager() instanceof GridLayoutManager);
        AppDriver.waitFor("list rows", () -> row(ministries, 0).findViewById(R.id.logo).getVisibility() == View.GONE);
    }

    /** The server answers an id it has no page for ("1/0") with 404. */
    @Test
    public void aServerErrorShowsTheSnackbarWhoseRefreshLoadsAgain() {
        // Loading the general departments for "1/0" fails. The snackbar then shows the status line
        // and a REFRESH action, and the progress bar is INVISIBLE.
        GeneralDept general = AppDriver.start(GeneralDept.class, level(GeneralDept.class, "1/0", MINISTRY));
        View progress = general.findViewById(R.id.pBar);
        AppDriver.waitFor("the snackbar", () -> AppDriver.withText(root(general), "REFRESH") != null);
        assertTrue(AppDriver.withText(root(general), "502 Bad Gateway") != null);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // REFRESH shows the progress bar at once, and it hides again when the second answer
        // arrives.
        AppDriver.withText(root(general), "REFRESH").performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppDriver.waitFor("the second answer", () -> progress.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void theSearchKeyFindsOfficersInEveryDepartment() {
        MainActivity main = AppDriver.launch();
        shadowOf(main).clickMenuItem(R.id.action_directory);
        Directory directory = opened(main, Directory.class);
        // The search key with this name finds four officers across all departments.
        ListAdvanceSearch found = searchAll(directory, "Sokha");
        RecyclerView officers = found.findViewById(R.id.rvListSearch);
        assertEquals(4, officers.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(row(officers, 0)).contains("សុខ សុខា"));
        // Tapping a found officer opens the profile, showing that officer's English name.
        row(officers, 0).findViewById(R.id.main).performClick();
        DirectoryProfile profile = opened(found, DirectoryProfile.class);
        assertEquals("SOK Sokha", text(profile, R.id.tvNameEn));
    }

    @Test
    public void searchesThatFindNobodySayNoResultFound() {
        // The officer list must be loaded before the search key is used.
        Officer officer = AppDriver.start(Officer.class, level(Officer.class, "1111", OFFICE));
        list(officer, 2);
        EditText filter = officer.findViewById(R.id.edtFilter);
        filter.setText("zzzz");
        // A search key with an unmatched text shows the toast, dismisses the dialog shown during
        // the search and starts no activity.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor("the toast", () -> "No result found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(officer).getNextStartedActivity());

        AdvanceSearch search = AppDriver.start(AdvanceSearch.class, new Intent(RuntimeEnvironment.getApplication(), AdvanceSearch.class));
        // Search with every field empty is refused with a toast. The unmatched ID then gets the
        // same outcome as the officer search above.
        AppDriver.withText(root(search), "Search").performClick();
        assertEquals("Please enter data any field", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.edtId)).setText("999999999");
        AppDriver.withText(root(search), "Search").performClick();
        AppDriver.waitFor("the toast", () -> "No result found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void advancedSearchSuggestsOrganisationsAndOpensTheOfficersFound() {
        MainActivity main = AppDriver.launch();
        shadowOf(main).clickMenuItem(R.id.action_directory);
        Directory directory = opened(main, Directory.class);
        AppDriver.withText(root(directory), "Advanced").performClick();
        AdvanceSearch search = opened(directory, AdvanceSearch.class);
        // The request URLs answered for this screen. The waits below read it again each time as
        // answers arrive.
        List<String> answered = AppDriver.finishedRequests(search);
        // typed on before the first answer: both answers name the ministry, which is suggested once
        AutoCompleteTextView ministry = search.findViewById(R.id.acMinistry);
        // Two edits in a row send two autocomplete requests. After both answers, the adapter holds
        // the ministry once.
        ministry.setText("សាធារណ");
        ministry.setText("សាធារណៈ");
        AppDriver.waitFor("both answers", () -> answered.stream().filter(url -> url.contains("autocomplete")).count() == 2);
        assertEquals(1, ministry.getAdapter().getCount());
        // Parallel arrays: for each field, the partial text that is typed and the one full name it
        // must suggest.
        int[] fields = {R.id.acMinistry, R.id.acGeneralDept, R.id.acDept, R.id.acOffice};
        String[] typed = {"សាធារណៈ", "ដ្ឋានរដ្ឋបាល", "ផែនការ", "ឯកសារ"};
        String[] names = {MINISTRY, "អគ្គនាយកដ្ឋានរដ្ឋបាល", DEPT, OFFICE};
        for (int i = 0; i < fields.length; i++) {
            AutoCompleteTextView field = search.findViewById(fields[i]);
            String name = names[i];
            // Each field gets focus before its text is set. The wait requires the popup to be open
            // with exactly the expected name.
            field.requestFocus();
            field.setText(typed[i]);
            AppDriver.waitFor("the suggestion " + name, () -> field.isPopupShowing()
                    && field.getAdapter().getCount() == 1 && name.equals(field.getAdapter().getItem(0)));
        }
        // Full names in all four organisation fields, plus the ID, location and officer name,
        // narrow the result to one officer.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) search.findViewById(fields[i])).setText(names[i]);
        }
        ((EditText) search.findViewById(R.id.edtId)).setText("100200300");
        ((EditText) search.findViewById(R.id.edtLocation)).setText("ភ្នំពេញ");
        ((EditText) search.findViewById(R.id.acOfficer)).setText("សុខា");
        AppDriver.withText(root(search), "Search").performClick();
        AppDriver.waitFor("the officers found", () -> shadowOf(search).peekNextStartedActivity() != null);
        ListAdvanceSearch found = opened(search, ListAdvanceSearch.class);
        RecyclerView officers = found.findViewById(R.id.rvListSearch);
        assertEquals(1, officers.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(row(officers, 0)).contains("សុខ សុខា"));

        // by the ID number alone: the list's end asks for the next page by that number too, and it is empty
        AppDriver.withText(root(directory), "Advanced").performClick();
        // By the ID number alone. Reaching the list's end asks for a next page; once a
        // getofficers.php? request is answered, the list still holds one row.
        AdvanceSearch byNumber = opened(directory, AdvanceSearch.class);
        ((EditText) byNumber.findViewById(R.id.edtId)).setText("100200300");
        AppDriver.withText(root(byNumber), "Search").performClick();
        AppDriver.waitFor("the officer found", () -> shadowOf(byNumber).peekNextStartedActivity() != null);
        RecyclerView one = opened(byNumber, ListAdvanceSearch.class).findViewById(R.id.rvListSearch);
        AppDriver.waitFor("the next page's answer", () -> answered.stream().anyMatch(url -> url.contains("getofficers.php?")));
        assertEquals(1, one.getAdapter().getItemCount());
    }

    @Test
    public void theEndOfAListOfTenFoundLoadsTheNextPageUntilOneIsEmpty() {
        MainActivity main = AppDriver.launch();
        shadowOf(main).clickMenuItem(R.id.action_directory);
        Directory directory = opened(main, Directory.class);
        // The first page of a search-all holds ten officers.
        RecyclerView all = searchAll(directory, BIG_OFFICE).findViewById(R.id.rvListSearch);
        assertEquals(10, all.getAdapter().getItemCount());
        // a search-all's list has no filters to send: the next page is asked with "null" ones, and is empty
        AppDriver.scrollToEnd(all);
        assertEquals(11, all.getAdapter().getItemCount());
        AppDriver.waitFor("the spinner gone", () -> all.getAdapter().getItemCount() == 10);

        AppDriver.withText(root(directory), "Advanced").performClick();
        AdvanceSearch search = opened(directory, AdvanceSearch.class);
        ((EditText) search.findViewById(R.id.acOffice)).setText(BIG_OFFICE);
        AppDriver.withText(root(search), "Search").performClick();
        AppDriver.waitFor("the officers found", () -> shadowOf(search).peekNextStartedActivity() != null);
        RecyclerView officers = opened(search, ListAdvanceSearch.class).findViewById(R.id.rvListSearch);
        assertEquals(10, officers.getAdapter().getItemCount());
        AppDriver.scrollToEnd(officers);
        AppDriver.waitFor("the next page", () -> officers.getAdapter().getItemCount() == 12);
        // At the end again the loading row appears, making 13, until the empty page after the last
        // one removes it.
        AppDriver.scrollToEnd(officers);
        assertEquals(13, officers.getAdapter().getItemCount());
        AppDriver.waitFor("the empty page after the last", () -> officers.getAdapter().getItemCount() == 12);
        // Scrolling away and back to the end after that empty page adds no loading row. The count
        // stays at 12, and the last page's officer is among the texts.
        officers.scrollBy(0, -300);
        AppDriver.scrollToEnd(officers);
        assertEquals(12, officers.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(officers).contains("អ៊ឹម មករា"));
    }

    /** The search key on the loaded ministries: the officers found, as the list that it opens. */
    private static ListAdvanceSearch searchAll(Directory directory, String text) {
        // Waits for both ministries first, so the search key acts on a loaded screen.
        list(directory, 2);
        EditText filter = directory.findViewById(R.id.edtFilter);
        filter.setText(text);
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // peek leaves the started intent in the queue, so opened can take it and check it.
        AppDriver.waitFor("the officers found", () -> shadowOf(directory).peekNextStartedActivity() != null);
        return opened(directory, ListAdvanceSearch.class);
    }

    private static Intent level(Class<?> type, String id, String title) {
        // The extras each level screen reads: redirect_id selects the organisation to load, and
        // title carries the name that the level's header shows.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("redirect_id", id).putExtra("title", title);
    }

    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Takes the next started intent off the queue, so each call uses up one start. It fails
        // when the started screen is not of the expected type.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return AppDriver.start(type, intent);
    }

    private static RecyclerView list(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.rvDirectory);
        // Waits for an exact count, headers and loading rows included. A list that passes that
        // count without stopping at it never satisfies the wait.
        AppDriver.waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once its position has been laid out, so the wait covers rows that
        // are not yet bound when the data arrives.
        AppDriver.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The profile's call and message buttons: images with an onClick, in layout order. */
    private static void clickableImages(View view, List<View> out) {
        // Pre-order walk that collects clickable ImageViews, so the call button comes before the
        // message button, as they are laid out.
        if (view instanceof ImageView && view.isClickable()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickableImages(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
