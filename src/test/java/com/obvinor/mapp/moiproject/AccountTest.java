/*
 * Robolectric tests of logging in through the Account screen: a right login with remember me saves
 * the user info and swaps the menu's login item for the profile. Empty fields and a wrong password
 * are refused, and a login without remember me saves nothing.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The same preferences file that Account writes, read straight from the test application.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Account.PREFS_NAME, Context.MODE_PRIVATE);

    @Test
    public void aRightAccountWithRememberMeIsSavedAndTheMenuOffersTheProfile() throws Exception {
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "sokha", "sokha123");
        // The saved value is a JSON array whose first object holds officer_id "1" for this
        // account.
        assertEquals("1", new JSONArray(prefs.getString(Account.PREF_USERINFO, null)).getJSONObject(0).getString("officer_id"));
        AppDriver.waitFor("the profile in the menu", () -> AppDriver.menuShows(main, R.id.action_profile));
        assertFalse(AppDriver.menuShows(main, R.id.action_login));
    }

    @Test
    public void emptyFieldsAndAWrongAccountAreToldAndWithoutRememberMeNothingIsSaved() {
        MainActivity main = AppDriver.launch();
        shadowOf(main).clickMenuItem(R.id.action_login);
        Account account = AppDriver.start(Account.class, shadowOf(main).getNextStartedActivity());
        TextView status = account.findViewById(R.id.txt_status);
        // With both fields empty the message is checked at once, without waiting on the looper.
        account.findViewById(R.id.btnlogin).performClick();
        assertEquals("សូមបញ្ចូលឈ្មោះ និងលេខសម្ងាត់អោយបានត្រឹមត្រូវ", status.getText().toString());

        ((EditText) account.findViewById(R.id.txt_user)).setText("sokha");
        ((EditText) account.findViewById(R.id.txt_pwd)).setText("sokha124");
        account.findViewById(R.id.btnlogin).performClick();
        // The refusal of the wrong password comes on the main looper, and the screen stays open
        // with the login item still shown.
        AppDriver.waitFor("the refusal", () -> "គណនីមិនត្រឹមត្រូវ".contentEquals(status.getText()));
        assertFalse(account.isFinishing());
        assertTrue(AppDriver.menuShows(main, R.id.action_login));

        ((EditText) account.findViewById(R.id.txt_pwd)).setText("sokha123");
        account.findViewById(R.id.btnlogin).performClick();
        AppDriver.waitFor("the login", account::isFinishing);
        AppDriver.waitFor("the profile in the menu", () -> AppDriver.menuShows(main, R.id.action_profile));
        // Logged in, as the menu shows, yet without remember me nothing is written under
        // PREF_USERINFO.
        assertNull(prefs.getString(Account.PREF_USERINFO, null));
    }
}
