/*
 * Robolectric walk through the About screen, opened from the launcher's menu: it toggles the
 * article text, waits for the map box to gain its view and checks the marker, opens the structure
 * image and then leaves with the home button.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsMoreOrLessTheMapWithTheMinistryTheStructureAndGoesBack() {
        About about = AppDriver.openFromMenu(R.id.action_about, About.class);

        TextView article = about.findViewById(R.id.artical);
        TextView showMore = about.findViewById(R.id.ShowMore);
        // Each click swaps maxLines between unlimited and 3 and swaps the label with it.
        showMore.performClick();
        assertEquals(Integer.MAX_VALUE, article.getMaxLines());
        assertEquals("ត្រលប់ទៅវិញ", showMore.getText().toString());
        showMore.performClick();
        assertEquals(3, article.getMaxLines());
        assertEquals("អានបន្ត", showMore.getText().toString());

        LinearLayout mapBox = about.findViewById(R.id.LinearMap);
        assertEquals(0, mapBox.getChildCount());
        // The map box starts empty and gains its one child only after 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, mapBox.getChildCount());
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) about.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // idle delivers the getMapAsync callback, which lands on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("interior", map[0].getMarkers().get(0).getTitle());
        assertEquals(11.53719, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);

        about.findViewById(R.id.imgStructure).performClick();
        StructurePager structure = AppDriver.start(StructurePager.class, shadowOf(about).getNextStartedActivity());
        SubsamplingScaleImageView image = structure.findViewById(R.id.structureImage);
        // A source width above 0 means the image has been decoded.
        AppDriver.waitFor("the structure image", () -> image.getSWidth() > 0);

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
