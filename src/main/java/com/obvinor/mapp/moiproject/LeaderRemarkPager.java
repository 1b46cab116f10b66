/*
 * Shows a fixed English letter in a TextView under a toolbar that has an up button and no title.
 * The text is built in code rather than read from resources, and the view's typeface comes from
 * UnicodeFont.getKHFont using the application context. Any toolbar item closes the screen.
 */
package com.obvinor.mapp.moiproject;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obvinor.mapp.moiproject.other.UnicodeFont;

public class LeaderRemarkPager extends AppCompatActivity {
    Toolbar toolbar;
    TextView tvDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_remark_pager);

        toolbar = findViewById(R.id.remarkToolbar);
        tvDes = findViewById(R.id.remarkDescription);

        // Setting the toolbar as the support action bar first is what makes getSupportActionBar
        // refer to it; the title is then hidden and the home button shown as up.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The text begins and ends with blank lines and separates paragraphs with empty lines,
        // since it is shown as plain text where newline characters are the only layout; the five
        // goal lines are plain lines, not list markup.
        String letter = "\n" +
                "Dear Readers,\n" +
                "\n" +
                "The world of ours presently goes through the era of information technology that becomes the force of the globalization to move the economic development, international relation, information and civilization exchanges, and to combat transnational crime in order to ensure the world security. This political trend, despite of the diversity of policies, is able to unite States after the end of the cold war to closely cooperate in advancing world orders to strengthen regional security, to safeguard world peace and to propel the world development.\n" +
                "\n" +
                "With the aforementioned political shift, the movements of terrorist and religious extremists have recently revealed in a number of states in the region and in other corner of the world. They had taken the advantage of the circumstances to utilize the information technology to propagate their doctrine, and crime and terrorism teachings to undermine the world stability, the national and social security, and the amity among the States. Subsequently, a majority of States embark on various strategic measures to tackle those crime and terrorist activities.\n" +
                "\n" +
                "The hostile trend through the world commits all States to solidify their cooperation in all fronts particularly the agencies that have the responsibility and the accountability to implement the rules of law, the economic and financial scheme, military and diplomatic plans of action, aiming for the prevention and suppression of the trans-continental crimes.\n" +
                "\n" +
                "The Kingdom of Cambodia is the ASEAN Member State and the signatory of the UN Convention on Transnational Organized Crimes. It actively partakes with the international community in defending the stability and peace of the region and the world over.\n" +
                "\n" +
                "The Interior Ministry of the Royal Government of Cambodia has the responsibility and the accountability to maintain the security and public order, and to administer the provincial administrations. It had established a website since 27 February 2003 intended to enlighten the public on the platform of the Royal Government of Cambodia and the relevant activities of the Ministry of Interior.\n" +
                "\n" +
                "The website would facilitate the readers in acquiring better knowledge on legal procedures, research and the actuality of situation in Cambodia. Furthermore, the website could enlarge a clearer picture on the activities of leaders of the Ministry of Interior, of the Cambodian National Police, and of other law enforcement agencies. It also highlights the strategic framework on decentralization and de-concentration reform, the comprehensive and in-depth governance reform process of the sub-national administrations of the Royal Government, and their goals that are to:\n" +
                "\n" +
                "bring local administrations closer and better serve the public;\n" +
                "create a culture of local participatory democracy, accountable to the citizens;\n" +
                "Improve public services and infrastructure;\n" +
                "Bring about social and economic development; and\n" +
                "Contribute to poverty reduction.\n" +
                "We are assertive that Dear Readers will find the website’s usefulness in providing the variety of information on Cambodia’s evolution in the framework of the national and international collaboration on all fields particularly for peaceful cause such as the maintenance of stability, prosperity and progress of our world.\n" +
                "\n" +
                "To conclude, I wish Dear Readers the best of health and prosperity.\n" +
                "\n" +
                "\n";
        // setText takes the whole string as it is; no HTML or resource formatting is applied.
        tvDes.setText(letter);
        // The typeface is applied after the text and is looked up with the application context
        // rather than the activity.
        tvDes.setTypeface(UnicodeFont.getKHFont(getApplicationContext()));
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Unlike LeadPager, which calls onBackPressed, every item here calls finish to close this
        // screen directly, and then the default handling runs.
        finish();
        return super.onOptionsItemSelected(menuItem);
    }
}
