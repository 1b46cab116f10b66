/*
 * Checks the institutions list opened from the menu: eleven rows, the second row's name, address
 * and icon, and a tap that starts a view intent for that address. It also checks that a tap on the
 * last row starts nothing.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstitutionsTest {

    @Test
    public void elevenInstitutionsAndATapOpensTheAddressUnlessThereIsNone() {
        Institutions institutions = AppDriver.openFromMenu(R.id.action_institutions, Institutions.class);
        RecyclerView list = institutions.findViewById(R.id.rvInstitutions);
        assertEquals(11, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("អគ្គនាយកដ្ឋានរដ្ឋបាល\nadmin.portal.example\n", AppDriver.texts(second));
        assertNotNull(((ImageView) second.findViewById(R.id.iconInstitutions)).getDrawable());
        second.performClick();
        Intent view = shadowOf(institutions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The row shows a bare host, while the intent's address carries the http scheme in front
        // of it.
        assertEquals("http://admin.portal.example", view.getDataString());

        // Row 10 has no view holder until it is scrolled to and laid out, which idling the main
        // looper does.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing earlier intents makes the null below mean that the tap on the last row started
        // nothing.
        shadowOf(institutions).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertNull(shadowOf(institutions).getNextStartedActivity());
    }
}
