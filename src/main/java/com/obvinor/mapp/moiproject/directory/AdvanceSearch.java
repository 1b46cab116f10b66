/*
 * Lets the user search officers by ID number, location, name and four organisation fields, with
 * server-fed suggestions for the organisation fields and a POST search whose results open
 * ListAdvanceSearch. onCreate binds the views, gives the four AutoCompleteTextViews one shared
 * adapter and suggestion list, and registers a text watcher on each. Each keystroke URL-encodes
 * the text and calls LoadData with that field's index, which fetches names, refills the shared
 * list and opens that field's dropdown. onSearch(View) copies all seven inputs into fields, and
 * onSearch() posts them, builds an OfficerItem per result and passes the list and inputs on.
 */
package com.obvinor.mapp.moiproject.directory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obvinor.mapp.moiproject.Config_Url;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.adapter.OfficerItem;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceSearch extends AppCompatActivity{
    private Toolbar toolbar;
    private AutoCompleteTextView acOfficer;
    private EditText edtLocation, edtId;
    private ProgressDialog pd;
    private StringRequest stringRequest;

    private MyAdapter adapter;
    private ArrayList<String> suggestions = new ArrayList<>();
    /**
     * Holds the ministry, general department, department and office fields in that order; the same
     * index selects the base URL in Config_Url.URL_AUTO_COMPLETE, prefixes the cache key, and is
     * how onSearch(View) reads positions 0 to 3.
     */
    private AutoCompleteTextView[] autoCompleteObj;
    private static String encodeResult;
    /**
     * Keyed by field index, a dot, and the encoded text, so "b" typed in the department field is
     * stored under "2.b".
     */
    private HashMap<String, ArrayList<String>> cache = new HashMap<>();
    /**
     * Cleared at the start of each onSearch() so results from an earlier search are not passed on
     * again.
     */
    private ArrayList<OfficerItem> itemSearhing = new ArrayList<>();
    private TextView tvToolbar;
    /**
     * Copy of the inputs taken by onSearch(View); getParams and the result Bundle read these
     * fields rather than the views, so they hold the text as it was when the search was started.
     */
    private String sIdNumber, sLocation, sOfficer, sMinistry, sGeneralDept,sDept, sOffice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);

        toolbar = findViewById(R.id.Toolbar);
        edtLocation = findViewById(R.id.edtLocation);
        acOfficer = findViewById(R.id.acOfficer);
        autoCompleteObj = new AutoCompleteTextView[] {findViewById(R.id.acMinistry),
                findViewById(R.id.acGeneralDept),
                findViewById(R.id.acDept),
                findViewById(R.id.acOffice)};
        edtId = findViewById(R.id.edtId);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // One adapter over the shared suggestions list serves all four fields, so the most recent
        // answer decides what any of their dropdowns lists.
        adapter = new MyAdapter(AdvanceSearch.this, android.R.layout.simple_dropdown_item_1line, suggestions);

        AddEventAutoComplete();

        pd = new ProgressDialog(this);
        pd.setTitle("Searching...");
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
    }


    private void AddEventAutoComplete(){
        for (int i = 0; i < autoCompleteObj.length; i++){
            autoCompleteObj[i].setAdapter(adapter);
            // Copied to a final local so the anonymous watcher knows which field fired; the
            // watcher's own i parameter is a different value.
            final int finalI = i;
            autoCompleteObj[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Choosing a dropdown entry sets the field's text and fires this watcher;
                    // returning here stops that choice from sending another suggestion request.
                    if (autoCompleteObj[finalI].isPerformingCompletion())
                        return;

                    try {
                        // Encoding keeps spaces and non-ASCII text valid in the query string, so
                        // "a b" is sent as "a+b"; UTF-8 is a required charset, so the catch is not
                        // expected to run.
                        encodeResult = URLEncoder.encode(charSequence.toString(), "UTF-8");
                        Log.d("autoComplete", "i =" + finalI);
                        LoadData(finalI, encodeResult);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
    }

    /**
     * Has the View parameter of a click handler. It cancels the latest suggestion request so a
     * late answer cannot open a dropdown over the search, then copies every input.
     */
    public void onSearch(View view) {
        if (stringRequest != null)
            stringRequest.cancel();

        sIdNumber = edtId.getText().toString() +"";
        sLocation = edtLocation.getText().toString() +"";
        sOfficer = acOfficer.getText().toString()+"" ;
        sMinistry = autoCompleteObj[0].getText().toString()+"" ;
        sGeneralDept = autoCompleteObj[1].getText().toString()+"";
        sDept = autoCompleteObj[2].getText().toString() + "";
        sOffice = autoCompleteObj[3].getText().toString() + "";
        // A search goes out only when at least one field has text; a field holding only spaces
        // counts as filled, since isEmpty does not trim.
        if (sIdNumber.isEmpty() && sLocation.isEmpty() && sOfficer.isEmpty() && sMinistry.isEmpty()
                && sGeneralDept.isEmpty() && sDept.isEmpty() && sOfficer.isEmpty() && sOffice.isEmpty()){
            Toast.makeText(this, "Please enter data any field", Toast.LENGTH_SHORT).show();
        }else {
            onSearch();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any toolbar item, including the home arrow enabled in onCreate, leaves the screen by
        // going back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public class MyAdapter extends ArrayAdapter<String> {

        NoFilter noFilter;
        public MyAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
        }

        // Suggestions come from the server, so the adapter does no local filtering
        private class NoFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty FilterResults with nothing published leaves the adapter's list
                // untouched; notifyDataSetChanged in LoadData is what refreshes the dropdown.
                FilterResults ft=new FilterResults();
                return ft;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        }
        @Override
        public Filter getFilter() {
            // Built once on first request and reused afterwards.
            if(noFilter==null)
                noFilter= new NoFilter();
            return noFilter;
        }
    }

    /**
     * i picks both the base URL and the field whose dropdown opens, and text is already encoded.
     * Each call replaces stringRequest, so onSearch(View) can cancel only the most recent one.
     */
    public void LoadData(final int i, String text) {

        // Empties the shared list as soon as the text changes, before any answer arrives.
        suggestions.clear();

        stringRequest = new StringRequest(Request.Method.GET,
                Config_Url.URL_AUTO_COMPLETE[i] + text,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONArray nArray = new JSONArray(response);
                            // Each answer replaces the list, so two answers in flight don't add up.
                            suggestions.clear();

                            // Inside the loop this i shadows the field index; after the loop i is
                            // again the index passed to LoadData. An object without "name" throws,
                            // keeping the entries added so far but skipping the refresh and
                            // dropdown.
                            for (int i=0; i<nArray.length();i++){
                                JSONObject jsonObject = nArray.getJSONObject(i);
                                suggestions.add(jsonObject.getString("name"));
                            }

                            // Cached as a copy so the next suggestions.clear() leaves the cached list
                            // intact.
                            ArrayList<String> copy = new ArrayList<>();
                            copy.addAll(suggestions);
                            // Stores the copy under the field index and encoded text, for example
                            // "0.abc" for the ministry field.
                            cache.put(i + "." + text , copy);
                            adapter.notifyDataSetChanged();
                            autoCompleteObj[i].showDropDown();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * The progress dialog cannot be cancelled by the user, so every branch of both listeners below
     * dismisses it: no result, success, parse failure and network error.
     */
    public void onSearch(){
        pd.show();
        itemSearhing.clear();

        final StringRequest request = new StringRequest(Request.Method.POST,
                "https://moicms.interior.gov.kh/mobileapp/getofficers.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A body of "null" or "[]" counts as no match; any other body is parsed as
                        // a JSON array.
                        if (response.equals("null") || response.equals("[]")){
                            Toast.makeText(AdvanceSearch.this, "No result found", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }else {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length();i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);


                                    OfficerItem item = new OfficerItem();
                                    item.setNumber_id(jsonObject.getString("number_id"));
                                    item.setOff_khName(jsonObject.getString("off_khname"));
                                    item.setCity(jsonObject.getString("c_pro_city"));
                                    item.setOff_phone(jsonObject.getString("off_phone"));
                                    item.setRank(jsonObject.getString("rank"));
                                    item.setPosition(jsonObject.getString("position"));
                                    item.setInstName(jsonObject.getString("instname"));
                                    item.setGdName(jsonObject.getString("gdname"));
                                    item.setdName(jsonObject.getString("dname"));
                                    item.setPhoto(jsonObject.getString("photo"));
                                    // Joins n_home_street, c_com and c_dis with spaces, then a
                                    // comma and c_pro_city with a trailing space, e.g. "12 A B, C
                                    // ".
                                    item.setAddress(jsonObject.getString("n_home_street") + " " + jsonObject.getString("c_com") + " " +
                                            jsonObject.getString("c_dis") + ", " + jsonObject.getString("c_pro_city") + " ");
                                    item.setCover(jsonObject.getString("cover_ministry"));
                                    item.setOff_name(jsonObject.getString("oname"));
                                    item.setOff_enName(jsonObject.getString("off_enname"));

                                    itemSearhing.add(item);

                                }

                                pd.dismiss();

                                Intent intent = new Intent(AdvanceSearch.this, ListAdvanceSearch.class);
                                Bundle bundle = new Bundle();
                                // The list and the seven inputs travel in one Bundle;
                                // ListAdvanceSearch has to read the list back under "KEY".
                                bundle.putSerializable("KEY", itemSearhing);

                                bundle.putString("number_id", sIdNumber + "");
                                bundle.putString("location", sLocation + "");
                                bundle.putString("nameKh", sOfficer + "");
                                bundle.putString("ministry", sMinistry + "");
                                bundle.putString("gdept", sGeneralDept + "");
                                bundle.putString("dept", sDept + "");
                                bundle.putString("office", sOffice + "");
                                intent.putExtras(bundle);
                                // This activity is not finished, so going back from the results
                                // returns to the filled-in form.
                                startActivity(intent);

                            }catch (JSONException e){
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pd.dismiss();
            }
        }){

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("number_id",sIdNumber);
                params.put("location", sLocation + "");
                params.put("nameKh", sOfficer+ "");
                params.put("ministry", sMinistry+ "");
                params.put("gdept", sGeneralDept+ "");
                params.put("dept", sDept+ "");
                params.put("office", sOffice+ "");

                return params;
            }
        };

        MySingleton.getInstance(AdvanceSearch.this).addToRequestQueue(request);

    }
}
