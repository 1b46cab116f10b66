/*
 * Lists the departments fetched for the redirect_id given in the starting Intent, in a
 * RecyclerView with a filter box above it. onCreate reads the extras, sets a shortened toolbar
 * title, and wires the filter box to the adapter's local filter as the text changes and to
 * DirectorySearchAll on the keyboard search action. It then calls LoadData, which fetches the
 * departments, adds a blank first row, fills the list and hands it to the adapter's saveFilter. On
 * a network error a Snackbar offers a retry that calls LoadData again.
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

public class Dept extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText edtFilter;
    private RecyclerView rvDirectory;

    private LinearLayout activity_directory;
    private TextView toolbarTitle;
    private ProgressBar pBar;
    /**
     * The same list object is handed to the adapter in onCreate, so rows LoadData adds show after
     * notifyDataSetChanged.
     */
    private ArrayList<DirectoryItem> directotyData = new ArrayList<>();
    private RecAdapterDirectoryWithOrg recAdapterDirectory;
    private String redirect_id;
    private String title;
    /**
     * Default toolbar text, kept when the title extra is empty.
     */
    private String Tbar = "ទំនាក់ទំនងតាមតំបន់";

    private DirectorySearchAll directorySearchAll;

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
        getSupportActionBar().setDisplayShowTitleEnabled(false); //DIE NORMALEN Titel WEGMACHEN
        getSupportActionBar().setHomeButtonEnabled(true); //Button aktivieren
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //Button mit Pfeil versehen

        Bundle bundle = getIntent().getExtras();

        if (bundle != null){
            redirect_id = bundle.getString("redirect_id");
            title = bundle.getString("title");

            // Titles of 20 characters or more are cut to their first 20 plus " .....", so a
            // 25-character title loses its last 5; shorter titles show whole.
            if (!title.isEmpty()){
                if (title.length() >= 20){
                    Tbar = title.substring(0,20) + " .....";
                }else {
                    Tbar = title;
                }
            }
            // Set only when extras exist; without them the toolbar keeps the text given by the
            // layout.
            toolbarTitle.setText(Tbar);

        }



        edtFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action starts the wider search; other actions return
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ){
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
                // The adapter is created further down in onCreate, before any text can be typed,
                // so it exists whenever this runs.
                recAdapterDirectory.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rvDirectory = findViewById(R.id.rvDirectory);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvDirectory.setLayoutManager(mLayoutManager);
        recAdapterDirectory = new RecAdapterDirectoryWithOrg(this, directotyData,3, title);
        rvDirectory.setAdapter(recAdapterDirectory);

        // Called last because the response handler notifies the adapter created just above.
        LoadData();
    }

    /**
     * Has the View parameter of a click handler; opens the advanced search form on top of this
     * screen.
     */
    public void onAdvanceSearch(View view) {
        Intent intent = new Intent(Dept.this, AdvanceSearch.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any toolbar item, including the home arrow, leaves the screen by going back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends to directotyData without clearing it, so each call, including a retry from the
     * Snackbar, adds its rows to those already there.
     */
    public void LoadData(){
        pBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://moicms.interior.gov.kh/get/api/~/dept/" + redirect_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // Added before parsing, so a JSONException leaves this row in the list.
                            directotyData.add(new DirectoryItem()); //just blank layout

                            JSONArray jsonArray = new JSONArray(response);
                            // Every object must carry all twelve keys read below; a missing one
                            // throws, ending the loop with the rows added so far kept.
                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                DirectoryItem item = new DirectoryItem();
                                item.setId(jsonObject.getString("did"));
                                item.setName(jsonObject.getString("dname"));
                                item.setDescription(jsonObject.getString("description"));
                                item.setAddress(jsonObject.getString("daddress"));
                                item.setPhone(jsonObject.getString("dphone"));
                                item.setEmail(jsonObject.getString("demail"));
                                item.setPhoto(jsonObject.getString("dphoto"));
                                item.setName_leader(jsonObject.getString("dname_leader"));
                                item.setPhoto_leader(jsonObject.getString("dphoto_leader"));
                                item.setIcon(jsonObject.getString("dicon"));
                                item.setName_leader_en(jsonObject.getString("denname_leader"));
                                item.setNumber_of_data(jsonObject.getString("number"));
                                directotyData.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs after success and after a parse error alike,
                            // so the spinner is hidden and the adapter gets whatever rows were
                            // added, blank first row included.
                            recAdapterDirectory.notifyDataSetChanged();
                            pBar.setVisibility(View.INVISIBLE);
                            recAdapterDirectory.saveFilter(directotyData);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Snackbar snackbar;
                // The message chosen depends only on whether Volley supplied an error message;
                // both Snackbars stay until dismissed and retry by calling LoadData, which shows
                // the progress bar again.
                if (error.getMessage() != null && !error.getMessage().isEmpty()){
                    snackbar = Snackbar.make(activity_directory, "Connection established", Snackbar.LENGTH_INDEFINITE).setAction("REFRESH", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadData();
                        }
                    });
                }else {
                    snackbar = Snackbar.make(activity_directory, "502 Bad Gateway", Snackbar.LENGTH_INDEFINITE).setAction("REFRESH", new View.OnClickListener() {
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

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
}
