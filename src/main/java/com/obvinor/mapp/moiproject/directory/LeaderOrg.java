/*
 * Shows a two-column grid of leaders fetched for the unit named by the title extra. The first cell
 * spans both columns and is a header with that title and the first leader. onCreate reads the
 * title and a type code from the launching intent, attaches the grid and adapter, then calls
 * LoadData. LoadData builds the request path with getUrl, fetches a JSON array through the shared
 * Volley queue and refills itemLeaderOrg. The adapter reads that same list and the title field
 * directly, so the list is rebuilt before notifyDataSetChanged is called.
 */
package com.obvinor.mapp.moiproject.directory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.adapter.ItemLeaderOrg;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderOrg extends AppCompatActivity {

    private ProgressBar pBar;
    private Toolbar toolbar;
    private LinearLayout leadOrgRoot;
    private String title = "";
    private RecyclerView rvLeaderOrg;
    private AdapterLeaderOrg adapterLeaderOrg;
    private ArrayList<ItemLeaderOrg> itemLeaderOrg;
    /**
     * Stays 0 when the intent has no extras; getUrl maps only 2, 3 and 4 to an endpoint, so any
     * other value yields a path made of the encoded title alone.
     */
    int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_org);

        pBar = findViewById(R.id.pBar);
        toolbar = findViewById(R.id.toolbar);
        leadOrgRoot = findViewById(R.id.leadOrgRoot);
        rvLeaderOrg = findViewById(R.id.rvLeaderOrg);

        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        itemLeaderOrg = new ArrayList<>();
        adapterLeaderOrg = new AdapterLeaderOrg();
        // Two columns: each leader row fills one cell and the header takes both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,  2);
        rvLeaderOrg.setLayoutManager(gridLayoutManager);
        rvLeaderOrg.setAdapter(adapterLeaderOrg);
        // the header item spans both columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes both columns, matching getItemViewType, which gives position 0
                // the header view type. The two must agree, or the header would be squeezed into
                // one cell. Example: with five leaders, the header fills row one and the other
                // four fill two rows of two.
                return (position == 0) ? 2 : 1;
            }
        });

        // Without extras, title stays empty and type stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            type = bundle.getInt("type");
        }
        // Loading starts only after the adapter is attached, so the callback's
        // notifyDataSetChanged reaches the grid.
        LoadData();
    }
    /**
     * Builds the path relative to the base URL in LoadData by picking the endpoint from the type
     * and appending the URL-encoded title as its only query value. Example: type 3 with title
     * "Road Dept" gives get_gdept_leaders.php?gdept=Road+Dept, since URLEncoder turns spaces into
     * plus signs.
     */
    private String getUrl (int type) {

        String strUrl = "" , t = "";
        try {
              // Encoding as UTF-8 keeps spaces and non-ASCII text intact in the query; if encoding
              // threw, t would stay empty and the query value would be blank.
              t = URLEncoder.encode(title, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        if ( type == 2 ) {
             strUrl = "get_min_leaders.php?ministry=";
        }else if (type == 3)  {
             strUrl = "get_gdept_leaders.php?gdept=";
        }else if ( type == 4 ) {
             strUrl = "get_dept_leaders.php?dept=";
        }
        strUrl += t;
        return strUrl;
    }
    /**
     * Shows the spinner, hides the grid and empties the shared list, then queues a GET. The
     * response listener rebuilds the list and reveals the grid. The error listener leaves the grid
     * hidden and offers a retry.
     */
    private void LoadData () {
        pBar.setVisibility(View.VISIBLE);
        rvLeaderOrg.setVisibility(View.GONE);
        // Clearing here means a REFRESH retry starts from an empty list instead of appending to
        // earlier rows.
        itemLeaderOrg.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://app.example/mobileapp/" + getUrl(type),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ItemLeaderOrg item = new ItemLeaderOrg();
                                // The displayed name is rank and off_khname joined by one space,
                                // so rank "A" and name "B" give "A B".
                                item.setName(jsonObject.getString("rank") + " " + jsonObject.getString("off_khname"));
                                item.setPosition(jsonObject.getString("position"));
                                // Only the photo path from the response is stored; the adapter
                                // prefixes the media host when it loads the image.
                                item.setPathImage(jsonObject.getString("photo"));
                                itemLeaderOrg.add(item);
                            }
                        } catch ( JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // On a JSONException the bar is hidden and the list shown too, with the
                            // rows parsed so far.
                            adapterLeaderOrg.notifyDataSetChanged();
                            pBar.setVisibility(View.GONE);
                            rvLeaderOrg.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pBar.setVisibility(View.GONE);
                Snackbar snackbar;

                // The snackbar text depends only on whether Volley supplied a non-empty error
                // message. Both variants offer the same REFRESH action, which reruns LoadData from
                // the start.
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    snackbar = Snackbar.make(leadOrgRoot, "Connection established", Snackbar.LENGTH_INDEFINITE).setAction("REFRESH", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadData();
                        }
                    });
                } else {
                    snackbar = Snackbar.make(leadOrgRoot, "502 Bad Gateway", Snackbar.LENGTH_INDEFINITE).setAction("REFRESH", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadData();
                        }
                    });
                }
                snackbar.show();
                pBar.setVisibility(View.INVISIBLE);
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
    /**
     * Two view types over the one itemLeaderOrg list. Item 0 is drawn as the header and also
     * carries the first leader, so no entry is reserved for the header and getItemCount is just
     * the list size.
     */
    private class AdapterLeaderOrg extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new itemHolderHead(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rv_item_grid_leader_org_head, parent, false));
            }
            return new itemHolderChild(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_item_lead, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header binds the activity's title and the leader at position 0. Glide shows the
            // text colour while loading and a fallback drawable if the image fails.
            if (holder instanceof itemHolderHead) {
                itemHolderHead headViewHolder = (itemHolderHead) holder;
                headViewHolder.titleHead.setText(title);
                headViewHolder.leadName.setText(itemLeaderOrg.get(position).getName());
                headViewHolder.leadPosition.setText(itemLeaderOrg.get(position).getPosition());
                Glide.with(LeaderOrg.this).load("https://media.example/request/image/"+itemLeaderOrg.get(position).getPathImage())
                        .placeholder(R.color.text)
                        .error(R.drawable.leadnon)
                        .into(headViewHolder.leadImage);
            }
            // Child rows bind the leader at their own position, which is the same index in
            // itemLeaderOrg because the header takes no extra slot.
            if (holder instanceof itemHolderChild) {
                itemHolderChild childViewHolder = (itemHolderChild) holder;
                childViewHolder.leadName.setText(itemLeaderOrg.get(position).getName());
                childViewHolder.leadPosition.setText(itemLeaderOrg.get(position).getPosition());
                Glide.with(LeaderOrg.this).load("https://media.example/request/image/"+itemLeaderOrg.get(position).getPathImage())
                        .placeholder(R.color.text)
                        .error(R.drawable.leadnon)
                        .into(childViewHolder.leadImage);
            }
        }

        @Override
        public int getItemCount() {
            return itemLeaderOrg.size();
        }
        @Override
        public int getItemViewType(int position) {
            // Must stay in step with onCreateViewHolder, which inflates the header layout only for
            // view type 0, and with the span lookup in onCreate.
            if ( position == 0 ) {
                return 0;
            }
            return 1;
        }
    }
    /**
     * Holder for the header layout, which adds titleHead to the fields the child layout has.
     */
    private class itemHolderHead extends RecyclerView.ViewHolder {
        public TextView leadName, leadPosition, titleHead;
        public ImageView leadImage;
        public itemHolderHead(View view) {
            super(view);
            titleHead = view.findViewById(R.id.titleHead);
            leadName = view.findViewById(R.id.leadName);
            leadPosition = view.findViewById(R.id.leadPosition);
            leadImage = view.findViewById(R.id.leadImage);
        }
    }
    private class itemHolderChild extends RecyclerView.ViewHolder {
        public TextView leadName, leadPosition;
        public ImageView leadImage;
        public itemHolderChild(View view) {
            super(view);
            leadName = view.findViewById(R.id.leadName);
            leadPosition = view.findViewById(R.id.leadPosition);
            leadImage = view.findViewById(R.id.leadImage);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button; returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }
}
