/*
 * Shows the ministry list in a RecyclerView, loaded from a web API and narrowed as the user types.
 * onCreate finds the views and builds the adapter over the shared directotyData list. It then
 * calls LoadData, whose Volley response fills that list, refreshes the adapter and hands it the
 * loaded rows for later filtering. Typing filters the adapter locally, while the keyboard's search
 * action sends the text to DirectorySearchAll for a server-wide officer search. A toolbar image
 * switches the same adapter between a one-column list and a three-column grid, with isList
 * tracking which is shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.adapter.DirectoryItem;
import com.obvinor.mapp.moiproject.adapter.RecAdapterDirectory;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Directory Activity
 * in which, contain
 * list of ministries with filtering, search
 * and a switch between list and grid layout
 */

public class Directory extends AppCompatActivity {
    private Toolbar toolbar;
    private EditText edtFilter;
    private LinearLayout activity_directory;
    private RecyclerView rvDirectory;
    private RecAdapterDirectory recAdapterDirectory;
    /**
     * Backing list shared by reference with the adapter: LoadData appends to it and then calls
     * notifyDataSetChanged, so the adapter must keep using this same instance.
     */
    private ArrayList<DirectoryItem> directotyData = new ArrayList<>();
    private ProgressBar pBar;
    /**
     * Both layout managers are created once in onCreate and kept, so each toggle swaps between the
     * same two objects instead of building new ones.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * true means the linear list is showing, as onCreate sets it.
     */
    private boolean isList = true;
    private GridLayoutManager gridLayoutManager;
    /**
     * Created with this Activity as its context, because the search helper shows a progress dialog
     * and starts the result Activity from it.
     */
    private DirectorySearchAll directorySearchAll;
    ImageView imgChange_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);

        toolbar = findViewById(R.id.Toolbar);
        edtFilter = findViewById(R.id.edtFilter);
        activity_directory = findViewById(R.id.activity_directory);
        pBar = findViewById(R.id.pBar);
        imgChange_layout = findViewById(R.id.change_layout);
        directorySearchAll = new DirectorySearchAll(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The IME search key runs a server search over all departments. Returning true marks the
        // action as handled. Any other action returns false, so default keyboard handling still
        // applies.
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
                // Filters locally on every keystroke. The adapter is created further down in
                // onCreate, before the user can type. Filtering uses the rows given to saveFilter,
                // so before data loads there is nothing to narrow.
                recAdapterDirectory.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //Initialize the list items setting
        rvDirectory = findViewById(R.id.rvDirectory);
        linearLayoutManager = new LinearLayoutManager(this);
        // Grid mode shows three columns per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        rvDirectory.setLayoutManager(linearLayoutManager);

        recAdapterDirectory = new RecAdapterDirectory(this, directotyData);
        rvDirectory.setAdapter(recAdapterDirectory);

        // Started after the adapter is attached, because the response callback calls
        // notifyDataSetChanged and saveFilter on it.
        LoadData();

        imgChange_layout.setVisibility(View.VISIBLE);
        imgChange_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode. For example, from the list it switches to the grid,
                // tells the adapter it is no longer in list mode, and shows the list icon so the
                // next tap leads back. Setting the adapter again after changing the layout manager
                // makes the RecyclerView rebuild its item views for the new mode.
                if (isList){
                    rvDirectory.setLayoutManager(gridLayoutManager);
                    recAdapterDirectory.changeLayout(false);
                    rvDirectory.setAdapter(recAdapterDirectory);
                    imgChange_layout.setImageResource(R.drawable.ic_directory_list);
                    isList = false;
                }else {
                    rvDirectory.setLayoutManager(linearLayoutManager);
                    recAdapterDirectory.changeLayout(true);
                    rvDirectory.setAdapter(recAdapterDirectory);
                    imgChange_layout.setImageResource(R.drawable.ic_directory_grid);
                    isList = true;
                }
            }
        });
    }

    /**
     * Opens the advanced search screen. The public (View) signature lets a layout's onClick
     * attribute call it.
     */
    public void onAdvanceSearch(View view) {
        startActivity(new Intent(this, AdvanceSearch.class));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected menu item is handled as back navigation, with no check of the item id.
        // This includes the home/up arrow enabled in onCreate.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress bar and queues an asynchronous GET. Listeners run later on the main
     * thread. New rows are appended to directotyData without clearing it first.
     */
    public void LoadData(){
        pBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://cms.agency.example/get/api/~/ministry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Each array element becomes one DirectoryItem. getString throws
                            // JSONException when a key is missing, which ends the loop at that
                            // element.
                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                DirectoryItem item = new DirectoryItem();
                                item.setId(jsonObject.getString("instid"));
                                item.setName(jsonObject.getString("instname"));
                                item.setDescription(jsonObject.getString("description"));
                                item.setAddress(jsonObject.getString("address"));
                                item.setPhone(jsonObject.getString("phone"));
                                item.setEmail(jsonObject.getString("email"));
                                item.setPhoto(jsonObject.getString("photo"));
                                item.setName_leader(jsonObject.getString("name_leader"));
                                item.setPhoto_leader(jsonObject.getString("photo_leader"));
                                item.setIcon(jsonObject.getString("icon"));
                                item.setName_leader_en(jsonObject.getString("nameen_leader"));
                                item.setNumber_of_data(jsonObject.getString("number"));
                                directotyData.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs even when parsing stops partway. Rows added
                            // before the failure are still shown and saved for filtering, and the
                            // progress bar is always hidden.
                            recAdapterDirectory.notifyDataSetChanged();
                            pBar.setVisibility(View.INVISIBLE);
                            recAdapterDirectory.saveFilter(directotyData);// save the data first
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The Snackbar text depends only on whether the Volley error has a non-empty
                // message. Both branches offer the same REFRESH action.
                if (error.getMessage() != null && !error.getMessage().isEmpty()){
                    Snackbar.make(activity_directory, "Connection established", Snackbar.LENGTH_INDEFINITE)
                            .setAction("REFRESH", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retrying calls LoadData again, which shows the progress bar
                                    // and queues a fresh request.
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
                // Hidden on both error paths, so the spinner never stays up after a failed
                // request.
                pBar.setVisibility(View.INVISIBLE);

            }
        });

        // Uses the application context so the shared queue does not hold a reference to this
        // Activity.
        MySingleton.getInstance(getApplicationContext()).
                addToRequestQueue(stringRequest);
    }
}
