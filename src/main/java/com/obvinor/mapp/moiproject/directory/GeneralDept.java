/*
 * Lists the general departments for one redirect_id taken from the launching intent, with a
 * shortened version of the intent's title shown in the toolbar. It reuses the activity_directory
 * layout. Typing filters the adapter locally, and the keyboard search action starts a server
 * search through DirectorySearchAll. onCreate builds the adapter over the shared directotyData
 * list before calling LoadData. The Volley response puts an empty DirectoryItem first and then the
 * parsed departments, refreshes the adapter and saves the rows for filtering. Unlike Directory,
 * there is no list/grid toggle.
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

/**
 * General Department Activity
 * in which, contain
 * list of general departments for the given redirect id
 * and a page title taken from the intent
 */

public class GeneralDept extends AppCompatActivity {
    private Toolbar toolbar;
    private EditText edtFilter;
    private LinearLayout activity_directory;
    private RecyclerView rvDirectory;
    private RecAdapterDirectoryWithOrg recAdapterDirectory;
    private ArrayList<DirectoryItem> directotyData = new ArrayList<>();
    private ProgressBar pBar;
    private String redirect_id;
    private TextView toolbarTitle;
    /**
     * Default toolbar text, kept when the intent has no extras or an empty title.
     */
    private String Tbar = "ទំនាក់ទំនងតាមតំបន់";
    private DirectorySearchAll directorySearchAll;
    /**
     * Kept as a field because it is also passed to the adapter. It stays null when the intent has
     * no extras.
     */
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


        // Precondition: when extras are present, "title" must be non-null, because isEmpty is
        // called on it directly.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            redirect_id = bundle.getString("redirect_id");
            title = bundle.getString("title");
            if (!title.isEmpty()){
                // Titles of 20 or more characters are cut to their first 20 characters, and "
                // ....." is appended. A 25-character title shows 20 characters plus the suffix. A
                // title of exactly 20 characters also gets the suffix, while a 19-character title
                // shows in full.
                if (title.length() >= 20){
                    Tbar  = title.substring(0, 20) + " .....";
                }else{
                    Tbar  = title;
                }
            }
            toolbarTitle.setText(Tbar);
        }

        // The IME search key searches all departments on the server, not only this list. Returning
        // true marks the action as handled.
        edtFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    directorySearchAll.onSearch(edtFilter.getText().toString());
                    return true;
                }
                return false;
            }
        });

        edtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter is created later in onCreate but before the user can type. Filtering
                // works over the rows given to saveFilter.
                recAdapterDirectory.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //Initialize the list items setting
        rvDirectory = findViewById(R.id.rvDirectory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvDirectory.setLayoutManager(linearLayoutManager);

        // Built over the same directotyData instance that LoadData fills, together with the full
        // intent title rather than the shortened toolbar text.
        recAdapterDirectory = new RecAdapterDirectoryWithOrg(this, directotyData, 2, title);
        rvDirectory.setAdapter(recAdapterDirectory);

        LoadData();

    }

    public void onAdvanceSearch(View view) {
        startActivity(new Intent(this, AdvanceSearch.class));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void LoadData(){
        pBar.setVisibility(View.VISIBLE);
        // The department id is appended to the URL path, so redirect_id must be read from the
        // intent before this runs.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://cms.agency.example/get/api/~/generaldept/" + redirect_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // empty first item, placed before the loaded departments
                            directotyData.add(new DirectoryItem());
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                DirectoryItem item = new DirectoryItem();
                                // Keys in this response carry "g" prefixes but fill the same
                                // DirectoryItem fields as the ministry list. A missing key throws
                                // and stops the loop at that element.
                                item.setId(jsonObject.getString("gdid"));
                                item.setName(jsonObject.getString("gdname"));
                                item.setDescription(jsonObject.getString("description"));
                                item.setAddress(jsonObject.getString("gaddress"));
                                item.setPhone(jsonObject.getString("gphone"));
                                item.setEmail(jsonObject.getString("gemail"));
                                item.setPhoto(jsonObject.getString("gphoto"));
                                item.setName_leader(jsonObject.getString("gname_leader"));
                                item.setPhoto_leader(jsonObject.getString("gphoto_leader"));
                                item.setIcon(jsonObject.getString("gicon"));
                                item.setName_leader_en(jsonObject.getString("genname_leader"));
                                item.setNumber_of_data(jsonObject.getString("number"));
                                directotyData.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether or not parsing succeeded. The empty first item and any
                            // rows parsed so far are shown and saved for filtering, and the
                            // spinner is hidden.
                            recAdapterDirectory.notifyDataSetChanged();
                            pBar.setVisibility(View.INVISIBLE);
                            recAdapterDirectory.saveFilter(directotyData);// save the data first
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The Snackbar text depends only on whether the Volley error has a non-empty
                // message. Either REFRESH action calls LoadData again with the same redirect_id.
                if (error.getMessage() != null && !error.getMessage().isEmpty()){
                    Snackbar.make(activity_directory, "Connection established", Snackbar.LENGTH_INDEFINITE)
                            .setAction("REFRESH", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoadData();
                                }
                            }).show();

                }else {
                    Snackbar.make(activity_directory, "502 Bad Gateway", Snackbar.LENGTH_INDEFINITE)
                            .setAction("REFRESH", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoadData();
                                }
                            }).show();
                }
                pBar.setVisibility(View.INVISIBLE);

            }
        });

        // The application context keeps the shared request queue from holding a reference to this
        // Activity.
        MySingleton.getInstance(getApplicationContext()).
                addToRequestQueue(stringRequest);
    }
}
