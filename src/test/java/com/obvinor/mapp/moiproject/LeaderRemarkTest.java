/*
 * Opens the leader's remark screen from the menu and checks how the letter text begins and that
 * its typeface is the very object UnicodeFont hands out. Because of assertSame, getKHFont must
 * return one shared instance, not a freshly loaded one.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obvinor.mapp.moiproject.other.UnicodeFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderRemarkTest {

    @Test
    public void theLeadersLetterShowsInTheKhmerFont() {
        LeaderRemarkPager remark = AppDriver.openFromMenu(R.id.action_leader_remark, LeaderRemarkPager.class);
        TextView letter = remark.findViewById(R.id.remarkDescription);
        assertTrue(letter.getText().toString().startsWith("\nDear Readers,"));
        assertSame(UnicodeFont.getKHFont(remark), letter.getTypeface());
    }
}
