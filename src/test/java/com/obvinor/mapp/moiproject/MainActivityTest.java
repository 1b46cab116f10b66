/*
 * Covers the main screen: the launcher passing the device check and showing news, and the app
 * exiting when the check fails. It also covers search filtering the visible tab's list, the tab
 * bar hiding and showing as the news list scrolls, the menu starting the upload and directory
 * screens, and a back action selecting the matching tab. menu calls waitFor with an always-true
 * condition before reading the toolbar's menu. rows counts a list's items and treats a list with
 * no adapter as empty, so waits can poll it before data arrives.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvinor.mapp.moiproject.directory.Directory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Menu menu(MainActivity main) {
        AppDriver.waitFor("the menu", () -> true);
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private static int rows(MainActivity main, int listId) {
        RecyclerView list = main.findViewById(listId);
        // Returning 0 while no adapter is set lets a wait poll early without a null pointer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theLauncherStartsPastTheDeviceCheckAndShowsTheFirstPageOfNews() throws Exception {
        // startLauncher must end on the main screen itself, not on the welcome check.
        assertTrue(AppDriver.startLauncher() instanceof MainActivity);
        MainActivity main = AppDriver.launch();
        AppDriver.waitFor("the first page of news", () -> rows(main, R.id.news) > 0);
        assertFalse(main.isFinishing());
        assertTrue(AppDriver.texts(main.findViewById(R.id.news)).contains("Annual meeting reviews public service reforms"));
    }

    @Test
    public void whenTheDeviceCheckDoesNotAllowTheAppExits() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startLauncher();
        // The main screen starts the welcome check for a result, and this test then runs that
        // screen itself.
        Intent check = shadowOf(main).getNextStartedActivityForResult().intent;
        WelcomePage2 welcome = Robolectric.buildActivity(WelcomePage2.class, check).setup().get();
        // the user denies the phone permission that the check asks for
        welcome.onRequestPermissionsResult(shadowOf(welcome).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Denying the permission makes the check finish.
        assertTrue(welcome.isFinishing());
        // Robolectric does not deliver results between activities, so the welcome screen's result
        // is handed to the main screen by hand.
        shadowOf(main).receiveResult(check, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());

        // On that result the main screen starts the exit screen with the EXIT extra and a cleared
        // task, then finishes itself.
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSearchReachesTheVisibleTabsList() {
        MainActivity main = AppDriver.launch();
        AppDriver.waitFor("the first page of news", () -> rows(main, R.id.news) > 0);
        Menu menu = menu(main);
        // The search view is used only after its menu item is expanded. Passing true to setQuery
        // submits the query.
        menu.findItem(R.id.action_search).expandActionView();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("traffic safety", true);
        // A single row left shows that the news tab's list was filtered by the query.
        AppDriver.waitFor("the news found", () -> rows(main, R.id.news) == 1);
        assertTrue(AppDriver.texts(main.findViewById(R.id.news)).contains("Road traffic safety campaign starts in Siem Reap"));
    }

    @Test
    public void scrollingTheListDownHidesTheTabsAndUpShowsThem() {
        MainActivity main = AppDriver.launch();
        AppDriver.waitFor("the first page of news", () -> rows(main, R.id.news) > 0);
        RecyclerView news = main.findViewById(R.id.news);
        // Scrolling needs laid-out rows, so this wait comes before the scroll.
        AppDriver.waitFor("the rows laid out", () -> news.getChildCount() > 0);
        View tabs = main.findViewById(R.id.tabs);
        // A 300-pixel scroll down hides the tab bar, and the same distance back up shows it again.
        news.scrollBy(0, 300);
        assertEquals(View.GONE, tabs.getVisibility());
        news.scrollBy(0, -300);
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    @Test
    public void theMenuStartsTheOtherScreens() {
        MainActivity main = AppDriver.launch();
        shadowOf(main).clickMenuItem(R.id.action_upload);
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadReport2.class.getName(), upload.getComponent().getClassName());
        assertEquals("uploadaction", upload.getAction());
        // With no one logged in, the upload screen gets an empty user-info string.
        assertEquals("", upload.getStringExtra("userinfo"));

        shadowOf(main).clickMenuItem(R.id.action_directory);
        assertEquals(Directory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromADetailSelectsTheTabOfItsKind() {
        // The notif_back_doc action on the starting intent selects the document tab.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class).setAction("notif_back_doc");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(MainActivity.TAB_DOC, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // Started this way, the screen does not start the device check for a result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
