/*
 * Opens the contact screen and the leader page from the main menu and checks the last address each
 * screen's WebView was asked to load, as recorded by Robolectric's WebView shadow. No page is
 * fetched or rendered.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactAndLeaderPageTest {

    @Test
    public void contactAndTheLeaderPageAskTheirWebViewsForTheirPages() {
        Contact contact = AppDriver.openFromMenu(R.id.action_contact, Contact.class);
        assertEquals("https://www.portal.example/contact-mobile",
                shadowOf((WebView) contact.findViewById(R.id.id_webcontact)).getLastLoadedUrl());
        LeadPager leader = AppDriver.openFromMenu(R.id.action_leader, LeadPager.class);
        assertEquals("https://www.ministry.example/leader-mobile",
                shadowOf((WebView) leader.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
