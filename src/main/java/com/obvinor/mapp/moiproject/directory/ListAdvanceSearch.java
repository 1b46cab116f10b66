/*
 * Displays the results of an officer search as a vertical list and fetches further pages as the
 * user scrolls. onCreate receives the first page of OfficerItem objects and the search fields from
 * the intent and URL-encodes the fields. If that page has rows, it attaches RecAdapterListSearch
 * with this activity as its load-more listener. Each onLoadMore call shows the adapter's progress
 * row and runs LoadMoreData, which repeats the query with start set to offset and appends the
 * parsed rows. offset, addItem and the adapter's flags carry over from one call to the next.
 */
package com.obvinor.mapp.moiproject.directory;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.adapter.OfficerItem;
import com.obvinor.mapp.moiproject.adapter.RecAdapterListSearch;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAdvanceSearch extends AppCompatActivity implements RecAdapterListSearch.OnLoadMoreListener {

    //view
    RecyclerView rvListSearch;
    RecAdapterListSearch recAdapterListSearch;
    private Toolbar toolbar;

    //data
    private ArrayList<OfficerItem> itemSearhing = new ArrayList<>();
    /**
     * Buffer for one fetched page, reused across requests; it is cleared at the start of each
     * LoadMoreData call.
     */
    private ArrayList<OfficerItem> addItem = new ArrayList<>();
    private String sIdNumber, sLocation,sOfficer, sMinistry, sGeneralDept, sDept, sOffice;
    /**
     * Start index sent for the next page. It begins at 10 and grows by 10 after each page that
     * parses: the first scroll requests start=10, then start=20, then start=30.
     */
    private int offset = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_advance_search);

        rvListSearch = findViewById(R.id.rvListSearch);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            itemSearhing = (ArrayList<OfficerItem>) b.getSerializable("KEY");
            // Appending "" turns a missing extra, for which getString returns null, into the text
            // "null", so every field is a non-null string before encoding.
            sIdNumber = b.getString("number_id") + "";
            sLocation = b.getString("location") + "";
            sOfficer = b.getString("nameKh") + "";
            sMinistry = b.getString("ministry") + "";
            sGeneralDept = b.getString( "gdept") + "";
            sDept = b.getString("dept") + "";
            sOffice = b.getString("office")+"";

            try {
                // Each field is encoded as UTF-8 so spaces and non-ASCII text can sit in the query
                // string.
                sIdNumber = URLEncoder.encode(sIdNumber, "UTF-8");
                sLocation = URLEncoder.encode(sLocation, "UTF-8");
                sOfficer = URLEncoder.encode(sOfficer, "UTF-8");
                sMinistry = URLEncoder.encode(sMinistry, "UTF-8");
                sGeneralDept = URLEncoder.encode(sGeneralDept, "UTF-8");
                sDept = URLEncoder.encode(sDept, "UTF-8");
                sOffice = URLEncoder.encode(sOffice, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The adapter is created only when the first page has rows; with an empty page the
            // list gets no adapter.
            if(itemSearhing.size()>0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rvListSearch.setLayoutManager(linearLayoutManager);
                recAdapterListSearch = new RecAdapterListSearch(this, itemSearhing, this);
                recAdapterListSearch.setLinearLayoutManager(linearLayoutManager);
                recAdapterListSearch.setRecyclerView(rvListSearch);
                rvListSearch.setAdapter(recAdapterListSearch);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, is treated as back navigation, because
        // the item id is not checked.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMore() {
        // Called by RecAdapterListSearch through OnLoadMoreListener. The progress row is shown
        // before the request, so it is visible while waiting.
        recAdapterListSearch.setProgressMore(true);
        LoadMoreData();
    }
    /**
     * Requests the next page with the same encoded search fields and start=offset, then hands the
     * parsed OfficerItems to the adapter to append.
     */
    private void LoadMoreData () {
        addItem.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://backend.example/mobileapp/getofficers.php?number_id="+sIdNumber+"&&location="+sLocation+"&&nameKh="+sOfficer+"&&ministry="+sMinistry+"&&gdept="+sGeneralDept+"&&dept="+sDept+"&&office="+sOffice+"&&start="+offset,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A body of exactly "null" or "[]" means no rows came back. The progress
                        // row is removed and setMoreLoading(true) is called, unlike the other
                        // paths, which pass false.
                        if (!response.equals("null") && !response.equals("[]")) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    OfficerItem officerItem = new OfficerItem();
                                    officerItem.setNumber_id(jsonObject.getString("number_id"));
                                    officerItem.setOff_khName(jsonObject.getString("off_khname"));
                                    officerItem.setCity(jsonObject.getString("c_pro_city"));
                                    officerItem.setOff_phone(jsonObject.getString("off_phone"));
                                    officerItem.setRank(jsonObject.getString("rank"));
                                    officerItem.setPosition(jsonObject.getString("position"));
                                    officerItem.setInstName(jsonObject.getString("instname"));
                                    officerItem.setGdName(jsonObject.getString("gdname"));
                                    officerItem.setdName(jsonObject.getString("dname"));
                                    officerItem.setPhoto(jsonObject.getString("photo"));

                                    // The address joins n_home_street, c_com, c_dis and c_pro_city
                                    // with single spaces and keeps a trailing space; c_pro_city is
                                    // also stored on its own as the city.
                                    officerItem.setAddress(jsonObject.getString("n_home_street") + " " +
                                            jsonObject.getString("c_com") + " " +
                                            jsonObject.getString("c_dis") + " " +
                                            jsonObject.getString("c_pro_city") + " "
                                    );
                                    officerItem.setCover(jsonObject.getString("cover_ministry"));
                                    officerItem.setOff_name(jsonObject.getString("oname"));
                                    officerItem.setOff_enName(jsonObject.getString("off_enname"));
                                    Log.d("test1",officerItem.getNumber_id());
                                    addItem.add(officerItem);
                                }
                                // The progress row is removed before the new rows are appended,
                                // and then the whole list is redrawn.
                                recAdapterListSearch.setProgressMore(false);

                                recAdapterListSearch.addItemMore(addItem);
                                recAdapterListSearch.notifyDataSetChanged();

                                recAdapterListSearch.setMoreLoading(false);
                                // offset advances only here, after a page parses. On a parse
                                // failure or a network error it stays the same, so the next load
                                // asks for the same start again.
                                offset = offset + 10;

                            } catch (JSONException e) {
                                e.printStackTrace();
                                recAdapterListSearch.setMoreLoading(false);
                            }
                        } else {
                            recAdapterListSearch.setProgressMore(false);
                            recAdapterListSearch.setMoreLoading(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error resets the adapter with setMoreLoading(false), as a parse
                // failure does.
                recAdapterListSearch.setMoreLoading(false);
                error.printStackTrace();
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
