/*
 * Lists the offices returned for the redirect_id extra, with a text box that filters the loaded
 * rows locally and passes its text to DirectorySearchAll on the keyboard's search action. onCreate
 * sets the toolbar title from the title extra, hooks up the text box, attaches
 * RecAdapterDirectoryWithOrg over directotyData, then calls LoadData. LoadData fetches a JSON
 * array through the shared Volley queue. It adds an empty header item followed by one
 * DirectoryItem per object to directotyData, then hands the finished list to the adapter's
 * saveFilter. On failure an indefinite snackbar offers REFRESH, which calls LoadData again.
 */
package com.obvinor.mapp.moiproject.directory;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.adapter.DirectoryItem;
import com.obvinor.mapp.moiproject.adapter.RecAdapterDirectoryWithOrg;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Office extends AppCompatActivity {

    /**
     * Backing list shared with the adapter; index 0 holds the empty header item added by LoadData.
     */
    private ArrayList<DirectoryItem> directotyData = new ArrayList<>();

    private Toolbar toolbar;
    private EditText edtFilter;
    private LinearLayout activity_directory;
    private TextView toolbarTitle;
    private DirectorySearchAll directorySearchAll;

    private ProgressBar pBar;
    private RecAdapterDirectoryWithOrg recAdapterDirectory;
    private RecyclerView rvDirectory;
    /**
     * Default toolbar title, kept when the title extra is empty.
     */
    private String Tbar = "ទំនាក់ទំនងតាមតំបន់";
    private String redirect_id;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        toolbar = findViewById(R.id.Toolbar);
        edtFilter = findViewById(R.id.edtFilter);
        activity_directory = findViewById(R.id.activity_directory);
        pBar = findViewById(R.id.pBar);
        toolbarTitle = findViewById(R.id.toolbarTitle);

        directorySearchAll = new DirectorySearchAll(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            redirect_id = b.getString("redirect_id");
            title = b.getString("title");
            // Titles of 20 or more characters are cut to their first 20 and followed by " .....".
            // A 32-character title shows its first 20 characters and then the dots; shorter titles
            // are shown whole.
            if (!title.isEmpty()) {
                if (title.length() >= 20) {
                    Tbar = title.substring(0, 20) + " .....";
                } else {
                    Tbar = title;
                }
            }
            toolbarTitle.setText(Tbar);
        }
        edtFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action passes the typed text to DirectorySearchAll and returns true
                // to consume it; other editor actions return false and fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    directorySearchAll.onSearch(edtFilter.getText().toString());
                    return true;
                }
                return false;
            }
        });
        edtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change filters the adapter locally. The field is read when the text
                // changes, so it uses the adapter assigned further down in onCreate.
                recAdapterDirectory.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        rvDirectory = findViewById(R.id.rvDirectory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvDirectory.setLayoutManager(linearLayoutManager);
        // The adapter holds directotyData itself, so rows that LoadData adds show up after
        // notifyDataSetChanged without passing a new list.
        recAdapterDirectory = new RecAdapterDirectoryWithOrg(this, directotyData, 4, title);
        rvDirectory.setAdapter(recAdapterDirectory);

        // Loading starts after the adapter is attached, so the response can notify it.
        LoadData();
    }

    /**
     * Has the public void (View) shape that a layout's onClick attribute requires; it opens
     * AdvanceSearch without extras.
     */
    public void onAdvanceSearch(View view) {
        Intent intent = new Intent(this, AdvanceSearch.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, is treated as back navigation.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the spinner and requests the offices for redirect_id, which is appended to the fixed
     * office endpoint path.
     */
    public void LoadData() {
        pBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://backend.example/get/api/~/office/" + redirect_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // empty first item serves as the list header
                            directotyData.add(new DirectoryItem());
                            // Because the header is added before this parse, a response that is
                            // not a JSON array still leaves the header row in the list.
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                DirectoryItem item = new DirectoryItem();
                                item.setId(jsonObject.getString("oid"));
                                item.setName(jsonObject.getString("oname"));
                                item.setDescription(jsonObject.getString("description"));
                                item.setAddress(jsonObject.getString("oaddress"));
                                item.setPhone(jsonObject.getString("ophone"));
                                item.setEmail(jsonObject.getString("oemail"));
                                item.setPhoto(jsonObject.getString("ophoto"));
                                item.setName_leader(jsonObject.getString("oname_leader"));
                                item.setPhoto_leader(jsonObject.getString("ophoto_leader"));
                                item.setIcon(jsonObject.getString("oicon"));
                                item.setName_leader_en(jsonObject.getString("oenname_leader"));
                                item.setNumber_of_data(jsonObject.getString("number"));
                                directotyData.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            recAdapterDirectory.notifyDataSetChanged();
                            // A JSONException hides the progress bar too, over the rows parsed so far.
                            pBar.setVisibility(View.INVISIBLE);
                            // The filter source is saved only after the header and every row read are
                            // in place, so filtering works against the whole list.
                            recAdapterDirectory.saveFilter(directotyData);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Snackbar snackbar;
                // The text depends on whether the Volley error carries a non-empty message. Both
                // variants rerun LoadData on REFRESH.
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    snackbar = Snackbar.make(activity_directory, "Connection established", Snackbar.LENGTH_INDEFINITE).setAction("REFRESH", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadData();
                        }
                    });
                } else {
                    snackbar = Snackbar.make(activity_directory, "502 Bad Gateway", Snackbar.LENGTH_INDEFINITE).setAction("REFRESH", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadData();
                        }
                    });
                }
                snackbar.show();
                // Only the spinner is hidden, so any rows from an earlier successful load stay on
                // screen.
                pBar.setVisibility(View.INVISIBLE);
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
