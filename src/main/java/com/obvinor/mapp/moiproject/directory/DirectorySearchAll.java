/*
 * Runs a server-side officer search and opens the result list. The constructor prepares a
 * non-cancellable progress dialog on the given context. Each onSearch call shows it, clears the
 * shared itemSearhing list and POSTs the search text with start "0". A non-empty JSON array is
 * parsed into OfficerItems and passed to ListAdvanceSearch under "KEY". The literal body "null" or
 * "[]" shows a "No result found" toast. The dialog is dismissed on every path: success, empty
 * result, parse failure and network error.
 */
package com.obvinor.mapp.moiproject.directory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obvinor.mapp.moiproject.adapter.OfficerItem;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *   DirectorySearchAll class is used for searching officers across all departments
 *   and opening the list of results
 * */

public class DirectorySearchAll {

    /**
     * Set as non-cancellable, so the user cannot dismiss it while a search runs. Only the response
     * and error listeners close it.
     */
    private ProgressDialog pd;
    private Context context;
    /**
     * Reused across searches and cleared at the start of each one. The list object itself is put
     * into the result intent as a Serializable extra.
     */
    private ArrayList<OfficerItem> itemSearhing = new ArrayList<>();
    StringRequest stringRequest;

    /**
     * The context must be able to show a dialog and start an Activity without extra flags. The
     * callers shown pass their own Activity.
     */
    public DirectorySearchAll(Context context) {
        this.context = context;
        pd = new ProgressDialog(context);
        pd.setTitle("Searching...");
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        stringRequest = null;
    }

    public void onSearch (String serachTxt){

        pd.show();
        itemSearhing.clear();

        StringRequest request = new StringRequest(Request.Method.POST, "https://cms.agency.example/mobileapp/getofficers_general.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The literal strings "null" and "[]" count as no result. Any other body
                        // goes to the JSON parser.
                        if (!response.equals("null") && !response.equals("[]")){
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++){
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
                                    // Joins street, commune, district and city into one line. For
                                    // example, "12 St", "C1", "D1", "P1" become "12 St C1 D1, P1 "
                                    // with a trailing space.
                                    officerItem.setAddress(jsonObject.getString("n_home_street")
                                            + " " + jsonObject.getString("c_com") + " "
                                            + jsonObject.getString("c_dis") + ", "
                                            + jsonObject.getString("c_pro_city") + " ");
                                    officerItem.setCover(jsonObject.getString("cover_ministry"));
                                    officerItem.setOff_name(jsonObject.getString("oname"));
                                    officerItem.setOff_enName(jsonObject.getString("off_enname"));

                                    itemSearhing.add(officerItem);
                                }
                                // Dismissed before the next screen starts, so the dialog does not
                                // stay over this Activity. If a key is missing, the catch below
                                // closes the dialog instead and no screen opens.
                                pd.dismiss();
                                context.startActivity(new Intent(context, ListAdvanceSearch.class).putExtra("KEY", itemSearhing));

                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }else {
                            Toast.makeText(context, "No result found", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged. The dialog closes with no message shown to the
                // user.
                error.printStackTrace();
                pd.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();

                params.put("start", "0");
                params.put("search", serachTxt);

                return params;
            }
        };
        MySingleton.getInstance(context).addToRequestQueue(request);
    }
}
