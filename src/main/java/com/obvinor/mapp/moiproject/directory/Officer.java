/*
 * Lists the officers that a web service returns for the redirect_id passed in the launching
 * intent, and lets the user narrow that list. onCreate binds the views, sets the toolbar title
 * from the intent's title and wires the filter box. It then attaches a RecAdapterOffer over
 * directotyData and calls LoadData. LoadData queues a Volley GET on the shared MySingleton queue.
 * Its success listener turns each JSON object into an OfficerItem, appends it to directotyData,
 * refreshes the adapter and passes the list to saveFilter. Typing filters through the adapter, the
 * keyboard's search action sends the text to DirectorySearchAll, and a failed request offers a
 * REFRESH that calls LoadData again.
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
import com.obvinor.mapp.moiproject.adapter.OfficerItem;
import com.obvinor.mapp.moiproject.adapter.RecAdapterOffer;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Officer extends AppCompatActivity {
    private RecAdapterOffer recAdapterOffer;
    private RecyclerView rvDirectory;
    private EditText edtFilter;
    private Toolbar toolbar;
    private String redirect_id,title;
    private ProgressBar pBar;
    private TextView toolbarTitle;
    /**
     * Rows shown by the adapter. LoadData appends to this list and never clears it, so each
     * successful response adds its rows after any that are already there.
     */
    private ArrayList<OfficerItem> directotyData = new ArrayList<>();
    private DirectorySearchAll directorySearchAll;
    private LinearLayout activity_directory;
    /**
     * Toolbar text used when the intent has extras but an empty title; a non-empty title replaces
     * it.
     */
    private String Tbar = "ទំនាក់ទំនងតាមតំបន់";
    private ArrayList<DirectoryItem> temp = new ArrayList<>();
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
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            redirect_id = bundle.getString("redirect_id");
            title = bundle.getString("title");
            if(!title.isEmpty()){
                // Titles of 20 or more characters are cut to their first 20 and given a " ....."
                // suffix. A 25-character title shows 20 characters plus the suffix, and a title of
                // exactly 20 keeps all its characters but still gets the suffix.
                if(title.length() >= 20){
                    Tbar = title.substring(0,20)+" .....";
                }else {
                    Tbar = title;
                }
            }

            // Set only when extras exist. Without them the toolbar keeps its layout text and
            // redirect_id stays null.
            toolbarTitle.setText(Tbar);
        }
        edtFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed and sent to DirectorySearchAll.
                // Returning false for other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    directorySearchAll.onSearch(edtFilter.getText().toString());
                    handled = true;
                }
                return handled;

            }
        });
        edtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, so the list narrows with each keystroke.
                // recAdapterOffer is created further down in onCreate, before the user can type.
                recAdapterOffer.filter(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rvDirectory = findViewById(R.id.rvDirectory);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvDirectory.setLayoutManager(layoutManager);
        // The adapter gets directotyData while the list is still empty. LoadData fills it later
        // and signals the change with notifyDataSetChanged.
        recAdapterOffer = new RecAdapterOffer(this, directotyData);
        //Setting the Adapter with the recyclerview
        rvDirectory.setAdapter(recAdapterOffer);
        // Called after the adapter is attached, so the response listener has an adapter to notify.
        LoadData();
    }

    public void onAdvanceSearch(View view) {
        Intent i = new Intent(this, AdvanceSearch.class);
        startActivity(i);
    }

    /**
     * Every menu item, including the home-as-up arrow enabled in onCreate, acts as back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    public void LoadData() {
        // The bar is hidden again by the success path or by the error listener.
        pBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.GET, "https://moicms.interior.gov.kh/get/api/~/officer/"+redirect_id, new Response.Listener<String>() {
            public void onResponse(String response) {
            try {
                JSONArray obj = new JSONArray(response);
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject off = obj.getJSONObject(i);
                    OfficerItem item = new OfficerItem();
                    // getString throws if a key is missing, which jumps to the catch. Rows added
                    // before that point stay in the list, but the adapter is not notified.
                    item.setNumber_id(off.getString("number_id"));
                    item.setOff_khName(off.getString("off_khname"));
                    item.setOff_enName(off.getString("off_enname"));
                    item.setPhoto(off.getString("photo"));
                    item.setOff_phone(off.getString("off_phone"));
                    item.setRank(off.getString("rank"));
                    item.setPosition(off.getString("position"));
                    item.setInstName(off.getString("instname"));
                    item.setGdName(off.getString("gdname"));
                    item.setdName(off.getString("dname"));
                    item.setOff_name(off.getString("oname"));
                    // Joins street, commune, district and province with single spaces, except two
                    // before the province, and adds one trailing space. Values 12, X, Y and Z give
                    // "12 X Y  Z ".
                    item.setAddress(off.getString("n_home_street")+" "+off.getString("c_com")+" "+off.getString("c_dis")+"  "+off.getString("c_pro_city")+" ");
                    item.setCity(off.getString("c_pro_city"));
                    item.setCover(off.getString("cover_ministry"));
                    directotyData.add(item);
                }
                recAdapterOffer.notifyDataSetChanged();
                pBar.setVisibility(View.INVISIBLE);
                // saveFilter receives the list only after every row has been added and shown.
                recAdapterOffer.saveFilter(directotyData);
            } catch (JSONException e) {
                // A parse error is only logged; no message is shown to the user.
                e.printStackTrace();
            }
        }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Snackbar mSnackBar;
                // A non-empty error message selects the first snackbar text, and a null or empty
                // one selects "502 Bad Gateway". Both snackbars stay until acted on, and REFRESH
                // reruns LoadData, which shows the progress bar again.
                if(error.getMessage() != null && !error.getMessage().isEmpty()){
                    mSnackBar = Snackbar.make(activity_directory, "Connection established", Snackbar.LENGTH_INDEFINITE)
                            .setAction("REFRESH", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoadData();
                                }
                            });
                }else{
                    mSnackBar = Snackbar.make(activity_directory, "502 Bad Gateway", Snackbar.LENGTH_INDEFINITE)
                            .setAction("REFRESH", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoadData();
                                }
                            });
                }
                mSnackBar.show();
                pBar.setVisibility(View.INVISIBLE);
            }
        });
        // Queued on the singleton built from the application context rather than from the
        // activity.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
