/*
 * Starts DetailNews the way a notification would, with only the short fields in the intent. It
 * checks that the whole news text is then fetched and shown, and that back returns to MainActivity
 * with the news-tab action instead of simply closing the screen.
 */
package com.obvinor.mapp.moiproject.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obvinor.mapp.moiproject.AppDriver;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailNewsFromNotificationTest {

    @Test
    public void startedByANotificationItLoadsTheWholeTextAndBackOpensTheNewsTab() {
        // The intent carries only a short summary, so the text checked below must be loaded by the
        // screen itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailNews.class).setAction("notificationaction")
                .putExtra("info_id", "1027").putExtra("title", "កិច្ចប្រជុំបូកសរុបការងារប្រចាំឆ្នាំ")
                .putExtra("summary", "summary").putExtra("published_date", "2025-05-28 08:00:00")
                .putExtra("photo_path", "news-1.png").putExtra("filepath", "").putExtra("fromAdapter", false);
        DetailNews news = AppDriver.start(DetailNews.class, intent);
        TextView text = news.findViewById(R.id.desc);
        // Waits for a phrase from the body of the article, which none of the extras contains.
        AppDriver.waitFor("the whole text", () -> text.getText().toString().contains("ក្នុងឱកាសនោះ"));
        assertTrue(text.getText().toString().startsWith("កិច្ចប្រជុំបូកសរុបលទ្ធផលការងារប្រចាំឆ្នាំ"));

        news.onBackPressed();
        Intent back = shadowOf(news).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(DetailNews.NOTIF_BACK_NEWS, back.getAction());
    }
}
