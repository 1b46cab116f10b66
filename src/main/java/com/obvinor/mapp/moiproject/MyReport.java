/*
 * Shows a paged list of reports in a RecyclerView. It fetches JSON arrays from the server with
 * Volley and turns each element into an ItemMyReport. Three request paths share the offset counter
 * start, the search term itemSearch and the adapter: firstLoad does a one-time GET into data,
 * getData appends a further page when the adapter calls onLoadMore, and refreshing reloads from
 * offset zero after a swipe or a search. Every parsed element bumps start, so the next request
 * asks for the rows after those already received. The host activity must implement
 * ScrollCommunicate, because the scroll listener forwards to it.
 */
package com.obvinor.mapp.moiproject;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obvinor.mapp.moiproject.adapter.ItemMyReport;
import com.obvinor.mapp.moiproject.adapter.RecAdapterMyReport;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the adapter in onCreateView as its load-more listener, so the adapter's callback
 * reaches getData through onLoadMore.
 */
public class MyReport extends Fragment implements RecAdapterMyReport.OnLoadMoreListener{
    private Context context;
    RecyclerView rvItemMyReport;
    RecAdapterMyReport rvAdapter;
    ProgressBar pBar;
    LinearLayoutManager linearLayout;
    /**
     * Backing list handed to the adapter in onCreateView. firstLoad adds rows straight into it, so
     * its notifyDataSetChanged call is what makes them appear. The list lives on the fragment and
     * so keeps its rows when the view is recreated.
     */
    ArrayList<ItemMyReport> data = new ArrayList<>();
    /**
     * Staging list for one page from getData or refreshing. Each of those clears it before
     * building its request, and its rows reach the adapter through addItemMore or addAll, not
     * through data directly.
     */
    ArrayList<ItemMyReport> setData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    // number of items loaded so far, sent to the server as the paging offset
    private int start = 0;
    /**
     * Holds the request built by refreshing. search and the swipe handler null it before calling
     * refreshing, which assigns a fresh one; getData uses its own local request instead.
     */
    StringRequest stringRequest;
    /**
     * Sent as the query parameter by getData and refreshing. search sets it and a swipe refresh
     * clears it, so pulling down drops any active filter.
     */
    String itemSearch = "";
    /**
     * Gate for firstLoad. It is true until the first GET is queued, and onResume sets it back to
     * true while data is still empty.
     */
    private boolean startFirstLoad = true;
    /**
     * Host activity, cast from the stored context in onActivityCreated; the scroll listener
     * forwards hide and show events to it.
     */
    ScrollCommunicate scrollCommunicate;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("lifecycle", data.size()+" onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list after resuming means no first page has landed in data (for example because
        // the first request failed), so a later firstLoad call may fetch again.
        if (data.size()==0){
            startFirstLoad = true;
        }
    }
    /**
     * Starts a filtered load. The offset goes back to 0 so the server returns the first matching
     * page, and refreshing's reply then advances start by the number of matches: 8 matches leave
     * start at 8 for the next getData.
     */
    public void search(String query){
        this.itemSearch = query;
        stringRequest = null;
        start = 0;
        refreshing();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_report, container, false);
        rvItemMyReport = v.findViewById(R.id.rvMyReport);
        pBar=v.findViewById(R.id.pBar);
        swipeRefresh=v.findViewById(R.id.swipeRefresh);
        linearLayout=new LinearLayoutManager(context);
        rvItemMyReport.setLayoutManager(linearLayout);
        // The adapter works on the fragment's own data list, not a copy made here, and gets this
        // fragment as its load-more listener.
        rvAdapter=new RecAdapterMyReport(context, data, this);
        rvAdapter.setLinearLayoutManager(linearLayout);
        rvAdapter.setRecyclerView(rvItemMyReport);
        rvItemMyReport.setAdapter(rvAdapter);
        swipeRefresh.setColorSchemeResources(
                R.color.colorPrimary, R.color.colorPrimaryDark,
                android.R.color.holo_orange_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hidden here and made visible again by refreshing's reply or error.
                rvItemMyReport.setVisibility(View.INVISIBLE);
                // The query and offset are reset before refreshing, because its getParams builds
                // the POST body from these fields.
                itemSearch = "";
                stringRequest = null;
                start=0;
                refreshing();
            }
        });
        // Scroll direction changes go to the host through scrollCommunicate, which
        // onActivityCreated must have set before the user scrolls.
        rvItemMyReport.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onHide() {
                scrollCommunicate.scroll(false);
            }
            @Override
            public void onShow() {
                scrollCommunicate.scroll(true);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement ScrollCommunicate.
        scrollCommunicate = (ScrollCommunicate) context;
    }

    /**
     * Fetches the next page with a POST carrying start and itemSearch, stages the parsed rows in
     * setData and appends them with addItemMore. Example: with 20 rows already loaded, start is
     * 20, so the request asks for offset 20; a reply of 10 elements leaves start at 30.
     */
    public void getData(){
        setData.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://cms.agency.example/api/get-under-news",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The footer spinner shown by onLoadMore is removed before parsing, so
                            // it goes away even when the body is not a JSON array.
                            rvAdapter.setProgressMore(false);
                            JSONArray jsonArray=new JSONArray(response);
                            for (int i =0; i < jsonArray.length(); i++){
                                // Incremented once per element, before its fields are read, so the
                                // offset counts every element in the reply.
                                start++;
                                JSONObject singleItem = jsonArray.getJSONObject(i);
                                ItemMyReport itemMyReport = new ItemMyReport();
                                itemMyReport.setId(singleItem.getString("re_id"));
                                // Description and title go through Html.fromHtml and toString,
                                // which turns markup and entities into plain text.
                                itemMyReport.setDesc(Html.fromHtml(singleItem.getString("re_description")).toString());
                                itemMyReport.setName(singleItem.getString("re_name"));
                                itemMyReport.setPhone(singleItem.getString("re_phone"));
                                itemMyReport.setTitle(Html.fromHtml(singleItem.getString("re_title")).toString());
                                itemMyReport.setLocation(singleItem.getString("re_location"));
                                itemMyReport.setImagePath(singleItem.getString("path"));
                                itemMyReport.setTime(singleItem.getString("re_datetime"));
                                setData.add(itemMyReport);
                            }
                            rvAdapter.setMoreLoading(false);
                            rvAdapter.addItemMore(setData);
                            rvAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // A malformed reply or a missing key lands here. The loading state is
                            // reset, the footer is already gone from above, and no rows are
                            // appended.
                            rvAdapter.setMoreLoading(false);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rvAdapter.setMoreLoading(false);

                Toast.makeText(context, "error internet connection", Toast.LENGTH_SHORT).show();
                // The footer is removed only when rows already exist; with an empty list, the
                // toast is the only feedback.
                if (!data.isEmpty()){
                    rvAdapter.setProgressMore(false);
                }
            }
        }){
            // Volley reads these parameters when it builds the POST body, so start is sent with
            // its value at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", ""+start);
                params.put("query", itemSearch);
                return params;
            }
        };
        // The request goes through the shared queue from MySingleton. Volley delivers replies and
        // errors on the main thread, which is why the listeners touch views directly.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    @Override
    public void onLoadMore(){
        // Shows the footer spinner first; getData's reply or error handler hides it again.
        rvAdapter.setProgressMore(true);
        getData();

    }
    /**
     * Loads the first page once, by GET with start in the query string, and adds the rows straight
     * into data. While startFirstLoad is false, a call only hides the centre progress bar.
     */
    public void firstLoad() {
        if (startFirstLoad) {
            String url="https://cms.agency.example/api/get-under-news?start="+start;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONArray jsonArray=new JSONArray(response);
                                for (int i =0; i < jsonArray.length(); i++){
                                    start++;
                                    JSONObject singleItem = jsonArray.getJSONObject(i);
                                    ItemMyReport itemMyReport = new ItemMyReport();
                                    itemMyReport.setId(singleItem.getString("re_id"));
                                    // Fields here are stored as received, without the
                                    // Html.fromHtml step that getData applies.
                                    itemMyReport.setDesc(singleItem.getString("re_description"));
                                    itemMyReport.setName(singleItem.getString("re_name"));
                                    itemMyReport.setPhone(singleItem.getString("re_phone"));
                                    itemMyReport.setTitle(singleItem.getString("re_title"));
                                    itemMyReport.setLocation(singleItem.getString("re_location"));
                                    itemMyReport.setImagePath(singleItem.getString("path"));
                                    itemMyReport.setTime(singleItem.getString("re_datetime"));
                                    data.add(itemMyReport);
                                }
                                rvAdapter.setMoreLoading(false);
                                rvAdapter.notifyDataSetChanged();
                                pBar.setVisibility(View.INVISIBLE);

                            } catch (JSONException e) {
                                // A body that is not a JSON array, or an element without one of
                                // the keys, ends the loop here; only the progress bar is hidden.
                                pBar.setVisibility(View.INVISIBLE);
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, "error internet connection", Toast.LENGTH_SHORT).show();
                }
            });
            MySingleton.getInstance(context).addToRequestQueue(stringRequest);
            // Cleared right after queuing rather than on reply, so a second call before the
            // response arrives does not queue another GET.
            startFirstLoad = false;
        }else {
            pBar.setVisibility(View.INVISIBLE);

        }
    }
    /**
     * Reloads from the offset the callers set (0 from search and from the swipe handler) by
     * posting to a separate endpoint, then passes the page to the adapter through addAll.
     */
    public void refreshing(){
        setData.clear();
        stringRequest = new StringRequest(Request.Method.POST, "https://cms.agency.example/mobileapp/getreport_mobile1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("query", response);
                        // A literal "null" body shows this toast and then fails array parsing,
                        // landing in the catch below, which stops the spinner and shows the list.
                        if (response.equals("null")){
                            Toast.makeText(context, "No result found", Toast.LENGTH_SHORT).show();
                        }
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            for (int i =0; i < jsonArray.length(); i++){
                                start++;
                                    JSONObject singleItem = jsonArray.getJSONObject(i);
                                    ItemMyReport itemMyReport = new ItemMyReport();
                                        itemMyReport.setId(singleItem.getString("re_id"));
                                        itemMyReport.setDesc(singleItem.getString("re_description"));
                                        itemMyReport.setName(singleItem.getString("re_name"));
                                        itemMyReport.setPhone(singleItem.getString("re_phone"));
                                        itemMyReport.setTitle(singleItem.getString("re_title"));
                                        itemMyReport.setLocation(singleItem.getString("re_location"));
                                        itemMyReport.setImagePath(singleItem.getString("path"));
                                        itemMyReport.setTime(singleItem.getString("re_datetime"));
                                        setData.add(itemMyReport);
                                    }
                                    // The swipe spinner stops and the list reappears only after
                                    // the adapter has the new rows, so the list comes back already
                                    // filled.
                                    rvAdapter.addAll(setData);
                                    swipeRefresh.setRefreshing(false);
                                    rvItemMyReport.setVisibility(View.VISIBLE);
                                    rvAdapter.setMoreLoading(false);
                        } catch (JSONException e) {
                            swipeRefresh.setRefreshing(false);
                            rvItemMyReport.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the spinner and shows the list that onRefresh hid.
                swipeRefresh.setRefreshing(false);
                rvItemMyReport.setVisibility(View.VISIBLE);

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", ""+start);
                params.put("query", itemSearch);
                return params;
            }
        };
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
}
