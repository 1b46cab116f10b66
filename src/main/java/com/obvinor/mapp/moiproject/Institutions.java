/*
 * Shows a fixed list of institutions, each with an image, a title and a web address, in a vertical
 * RecyclerView under a back-arrow toolbar. onCreate fills three parallel arrays, combines entry i
 * of each into an ItemInstitutions added to data, and hands that list to RecAdapterInstitutions.
 * Any selected menu item, including the up arrow, goes back through onBackPressed.
 */
package com.obvinor.mapp.moiproject;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvinor.mapp.moiproject.adapter.ItemInstitutions;
import com.obvinor.mapp.moiproject.adapter.RecAdapterInstitutions;

import java.util.ArrayList;

public class Institutions extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView rvInstitutions;
    /**
     * This is an instance field, so each new activity instance, such as after a configuration
     * change, starts empty and onCreate fills it once.
     */
    ArrayList<ItemInstitutions> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutions);
        toolbar = findViewById(R.id.institutionsToolbar);
        rvInstitutions = findViewById(R.id.rvInstitutions);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Pairs with the other arrays by position, not by drawable name: institution3 sits at
        // index 9, and logo2 appears at both index 0 and index 10.
        int[] img = {
                R.drawable.logo2,
                R.drawable.institution1,
                R.drawable.institution2,
                R.drawable.institution4,
                R.drawable.institution5,
                R.drawable.institution6,
                R.drawable.institution7,
                R.drawable.institution8,
                R.drawable.institution9,
                R.drawable.institution3,
                R.drawable.logo2
        };
        // Entries carry no http scheme, and index i belongs to title i.
        String[] urls={
                "portal.example",
                "admin.portal.example",
                "www.agency-a.example",
                "dept-b.portal.example",
                "dept-c.portal.example",
                "news.agency-d.example",
                "academy-e.example",
                "press.portal.example",
                "press.portal.example",
                "",
                "",
                "",};
        // Some titles are written as unicode escapes and some as literal text, and both compile to
        // ordinary String values.
        String[] title = {
                "\u17a2\u1782\u17d2\u1782\u179b\u17c1\u1781\u17b6\u1792\u17b7\u1780\u17b6\u179a\u178a\u17d2\u1781\u17b6\u1793\u1780\u17d2\u179a\u179f\u17bd\u1784\u1798\u17a0\u17b6\u1795\u17d2\u1791\u17c3",
                "អគ្គនាយកដ្ឋានរដ្ឋបាល",
                "អគ្គស្នងការដ្ឋាននគរបាលជាតិ",
                "អគ្គនាយកដ្ឋានពន្ធនាគារ",
                "អគ្គនាយកដ្ឋានអន្តោប្រវេសន៍",
                "\u17a2\u1782\u17d2\u1782\u1793\u17b6\u1799\u1780\u178a\u17d2\u178b\u17b6\u1793\u17a2\u178f\u17d2\u178f\u179f\u1789\u17d2\u1789\u17b6\u178e\u1780\u1798\u17d2\u1798",
                "\u17a2\u1782\u17d2\u1782\u1793\u17b6\u1799\u1780\u178a\u17d2\u178b\u17b6\u1793\u1797\u179f\u17d2\u178f\u17bb\u1797\u17b6\u179a\u1793\u17b7\u1784\u17a0\u17b7\u179a\u1789\u17d2\u1789\u179c\u178f\u17d2\u1790\u17bb",
                "បណ្ឌិតសភានគរបាលកម្ពុជា",
                "អគ្គនាយកដ្ឋានសវនកម្មផ្ទៃក្នុង",
                "អគ្គាធិការដ្ឋាន",
                "\u1780\u17d2\u179a\u17bb\u1798\u1794\u17d2\u179a\u17b9\u1780\u17d2\u179f\u17b6\u1793\u17b8\u178f\u17b7\u1780\u1798\u17d2\u1798"

        };


        // Bounded by title.length, which is 11, so img and urls must each hold at least 11
        // entries. Adding a title without an image and a url makes img[i] or urls[i] throw
        // ArrayIndexOutOfBoundsException. For example, i = 10 reads the second logo2 and urls[10].
        for (int i = 0; i < title.length; i++) {
            ItemInstitutions item = new ItemInstitutions();
            item.image = img[i];
            item.title = title[i];
            item.url = urls[i];
            data.add(item);
        }

        rvInstitutions.setLayoutManager(new LinearLayoutManager(this));
        RecAdapterInstitutions adapter = new RecAdapterInstitutions(this,data);
        rvInstitutions.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


}
