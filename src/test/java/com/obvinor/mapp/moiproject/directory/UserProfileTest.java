/*
 * Drives the officer profile screen through Robolectric, with one test per behavior. Most tests
 * share openProfile, which logs in through MainActivity, opens the profile from its menu and waits
 * until the officer's name is filled in, so each check runs on a loaded screen. The logout test
 * reads the stored login directly from the shared preferences that Account names, then follows the
 * menu back to the login screen. The last test bypasses the menu and starts the screen with an id
 * the server answers with an error.
 */
package com.obvinor.mapp.moiproject.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvinor.mapp.moiproject.Account;
import com.obvinor.mapp.moiproject.AppDriver;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /** Logged in as sokha (officer 1), the profile from the menu, loaded. */
    private static UserProfile openProfile(MainActivity main) {
        // The profile item is expected only after a login, so the wait on the next line keeps the
        // click from racing the menu update.
        AppDriver.logIn(main, "sokha", "sokha123");
        AppDriver.waitFor("the profile in the menu", () -> AppDriver.menuShows(main, R.id.action_profile));
        shadowOf(main).clickMenuItem(R.id.action_profile);
        // The screen is started from the intent the menu click recorded, so it gets exactly the
        // extras MainActivity adds rather than a hand-built intent.
        UserProfile profile = AppDriver.start(UserProfile.class, shadowOf(main).getNextStartedActivity());
        // A non-empty English name shows that the officer's data has arrived, and callers read the
        // other fields only after this returns.
        AppDriver.waitFor("the officer", () -> ((TextView) profile.findViewById(R.id.tvNameEn)).length() > 0);
        return profile;
    }

    @Test
    public void theProfileShowsTheOfficerWithPhotoAndCover() {
        UserProfile profile = openProfile(AppDriver.launch());
        // Every text under the root is joined into one string, so a single contains check finds
        // each field, whichever view holds it.
        String shown = AppDriver.texts(profile.findViewById(R.id.root));
        for (String text : new String[]{"SOK Sokha", "សុខ សុខា", "100200300", "(855) 12 300 855", "វរសេនីយ៍ឯក",
                "ក្រសួងរដ្ឋបាលសាធារណៈ", "អគ្គនាយកដ្ឋានរដ្ឋបាល", "នាយកដ្ឋានផែនការ", "ការិយាល័យឯកសារ"}) {
            // The expected text doubles as the failure message, so a failing run names the missing
            // field.
            assertTrue(text, shown.contains(text));
        }
        ImageView photo = profile.findViewById(R.id.imgProfile);
        ImageView cover = profile.findViewById(R.id.cover);
        // Only a decoded bitmap satisfies the check, so any other drawable shown while the images
        // load keeps the wait going.
        AppDriver.waitFor("the photo and the cover", () -> photo.getDrawable() instanceof BitmapDrawable
                && cover.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void callAsksForThePermissionBeforeDiallingAndSmsOpensMessaging() {
        UserProfile profile = openProfile(AppDriver.launch());
        profile.findViewById(R.id.imgCall).performClick();
        // Robolectric records the request but never answers it, so the test passes the results to
        // onRequestPermissionsResult itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // refused: nothing is dialled
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(profile).peekNextStartedActivity().getAction()));

        // The grant is also set on the application, so any permission check the screen makes
        // before dialling agrees with the GRANTED result.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial and SMS intents both carry the bare digits 012300855, not the formatted number
        // shown on screen.
        assertEquals("tel:012300855", call.getDataString());

        profile.findViewById(R.id.imgSms).performClick();
        Intent sms = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("012300855", sms.getStringExtra("address"));
    }

    @Test
    public void logoutFromTheSheetForgetsTheLoginAndAccountStaysOpen() {
        MainActivity main = AppDriver.launch();
        UserProfile profile = openProfile(main);
        Context app = RuntimeEnvironment.getApplication();
        AppDriver.withText(profile.findViewById(R.id.root), "Logout").performClick();
        // Cancel on the sheet must leave both the screen and the stored user info in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSheetCancel).performClick();
        assertFalse(profile.isFinishing());
        assertNotNull(app.getSharedPreferences(Account.PREFS_NAME, Context.MODE_PRIVATE).getString(Account.PREF_USERINFO, null));

        AppDriver.withText(profile.findViewById(R.id.root), "Logout").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Agree finishes the screen, closes the sheet and removes the stored user info, all from
        // one tap.
        sheet.findViewById(R.id.btnSheetAgree).performClick();
        assertTrue(profile.isFinishing());
        assertFalse(sheet.isShowing());
        assertNull(app.getSharedPreferences(Account.PREFS_NAME, Context.MODE_PRIVATE).getString(Account.PREF_USERINFO, null));
        // MainActivity swaps its menu from profile to login after the logout, which may happen
        // later, hence the wait.
        AppDriver.waitFor("the login in the menu", () -> AppDriver.menuShows(main, R.id.action_login));
        assertFalse(AppDriver.menuShows(main, R.id.action_profile));

        shadowOf(main).clickMenuItem(R.id.action_login);
        Account account = AppDriver.start(Account.class, shadowOf(main).getNextStartedActivity());
        // Account must not close itself on start, now that no stored user info remains.
        assertFalse(account.isFinishing());
    }

    @Test
    public void anOfficerTheServerDoesNotKnowOffersRetry() {
        // The id 999 goes straight into the intent, and setup runs the screen through create,
        // start and resume.
        UserProfile profile = Robolectric.buildActivity(UserProfile.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra("user_id", "999")).setup().get();
        // The whole decor view is searched, not just R.id.root, for the error text and its retry
        // button.
        AppDriver.waitFor("the message", () -> AppDriver.texts(profile.getWindow().getDecorView()).contains("Error Fetch Data"));
        assertNotNull(AppDriver.withText(profile.getWindow().getDecorView(), "RETRY"));
    }
}
