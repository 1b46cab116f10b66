/*
 * Drives the password-change screen under Robolectric against the server. One test reaches the
 * screen through login, the profile menu and its "Change password" button, changes the password,
 * and checks that the app logs out and that only the new password then logs in. The other test
 * starts the screen directly and checks each refusal message while the screen stays open. Both
 * tests type through fill, which sets the three fields and taps the change button, and the
 * after-hook posts the reverse change straight to the server after each test.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obvinor.mapp.moiproject.directory.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

/** Changes dara's password (officer 2), and sets it back after each test. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * The first test changes to this password, and the after-hook sends it as the old password, so
     * both places depend on this one value.
     */
    private static final String NEW = "dara-new-2025";

    @After
    public void setThePasswordBack() throws Exception {
        // A bare HttpURLConnection is used rather than the app's screens, so restoring the
        // password does not go through the activities under test.
        HttpURLConnection post = (HttpURLConnection) new URL("http://news.example/change/api/~/pwd/2").openConnection();
        // setDoOutput makes the connection send the form body below, which turns the request into
        // a POST carrying the old and new passwords.
        post.setDoOutput(true);
        post.getOutputStream().write(("oldpwd=" + NEW + "&newpwd=dara2025").getBytes(StandardCharsets.UTF_8));
        // Reading the response waits until the server has answered before the next test starts.
        // The body itself is discarded.
        post.getInputStream().readAllBytes();
    }

    /**
     * The click runs the screen's local checks at once, so a refusal made on the device can be
     * asserted right after this returns. Replies that need the server still need a wait.
     */
    private static void fill(ChangePassword change, String old, String fresh, String confirm) {
        ((EditText) change.findViewById(R.id.txtoldpwd)).setText(old);
        ((EditText) change.findViewById(R.id.txtnewpwd)).setText(fresh);
        ((EditText) change.findViewById(R.id.txtconfirmpwd)).setText(confirm);
        change.findViewById(R.id.btnChange).performClick();
    }

    /**
     * Logs the test user in with the given password on the account screen. The caller waits for
     * the outcome.
     */
    private static void logIn(Account account, String password) {
        ((EditText) account.findViewById(R.id.txt_user)).setText("dara");
        ((EditText) account.findViewById(R.id.txt_pwd)).setText(password);
        account.findViewById(R.id.btnlogin).performClick();
    }

    @Test
    public void aChangedPasswordLogsOutAndFromThenOnOnlyTheNewOneLogsIn() {
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "dara", "dara2025");
        // The profile item shows in the menu only once the login has taken effect, so the wait
        // comes before the click.
        AppDriver.waitFor("the profile in the menu", () -> AppDriver.menuShows(main, R.id.action_profile));
        shadowOf(main).clickMenuItem(R.id.action_profile);
        UserProfile profile = AppDriver.start(UserProfile.class, shadowOf(main).getNextStartedActivity());
        AppDriver.withText(profile.findViewById(R.id.root), "Change password").performClick();
        // The profile starts the change screen for a result. Keeping this request lets the test
        // hand that result back to the profile later.
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        ChangePassword change = AppDriver.start(ChangePassword.class, request.intent);
        // The list is obtained before the change button is tapped. The assertion below filters it
        // down to the password-change endpoint.
        List<String> asked = AppDriver.finishedRequests(change);
        fill(change, "dara2025", NEW, NEW);
        // The change screen finishes itself once the server accepts the change.
        AppDriver.waitFor("the change", change::isFinishing);
        // the passwords went in the request's body, not its address (the profile's own request may still finish meanwhile)
        assertEquals(List.of("http://news.example/change/api/~/pwd/2"), asked.stream().filter(url -> url.contains("/change/")).collect(Collectors.toList()));
        // Robolectric does not pass results between activities, so the change screen's result code
        // and data are delivered to the profile by hand.
        shadowOf(profile).receiveResult(request.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        // On that result the profile finishes and the stored user info is cleared, which is the
        // logout.
        assertTrue(profile.isFinishing());
        assertNull(main.getSharedPreferences(Account.PREFS_NAME, Context.MODE_PRIVATE).getString(Account.PREF_USERINFO, null));
        AppDriver.waitFor("the login in the menu", () -> AppDriver.menuShows(main, R.id.action_login));
        // The profile starts the account screen next, and that screen stays open because no one is
        // logged in.
        Account account = AppDriver.start(Account.class, shadowOf(profile).getNextStartedActivity());
        assertFalse(account.isFinishing());
        logIn(account, "dara2025");
        // The old password is now refused, as the status text shows. The new password then logs in
        // and the account screen finishes.
        AppDriver.waitFor("the refusal", () -> "គណនីមិនត្រឹមត្រូវ".contentEquals(((TextView) account.findViewById(R.id.txt_status)).getText()));
        logIn(account, NEW);
        AppDriver.waitFor("the login", account::isFinishing);
    }

    @Test
    public void eachRefusalIsToldAndThePasswordStays() {
        // This test starts the screen with only a user-id extra, so it needs no login or profile.
        // The id is the same one the after-hook resets.
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePassword.class).putExtra("user_id", "2")).setup().get();
        TextView status = change.findViewById(R.id.txt_status);
        // The empty old password and the mismatched confirmation are both refused on the device,
        // so their messages are asserted without waiting.
        fill(change, "", NEW, NEW);
        assertEquals("សូមបញ្ចូលលេខសំងាត់ចាស់", status.getText().toString());
        fill(change, "dara2025", NEW, NEW + "x");
        assertEquals("លេខសំងាត់ថ្មីមិនត្រូវគ្នា", status.getText().toString());
        // A wrong old password can only be refused by the server, hence the wait.
        fill(change, "dara2024", NEW, NEW);
        AppDriver.waitFor("the wrong old password", () -> "លេខសំងាត់ចាស់មិនត្រឹមត្រូវ".contentEquals(status.getText()));
        // the server refuses an empty new password: neither succ nor wrong
        fill(change, "dara2025", "", "");
        AppDriver.waitFor("the failure", () -> "លេខសំងាត់ប្តូរមិនបានជោគជ័យទេ".contentEquals(status.getText()));
        // After every refusal the screen is still open, so no change went through.
        assertFalse(change.isFinishing());
    }
}
