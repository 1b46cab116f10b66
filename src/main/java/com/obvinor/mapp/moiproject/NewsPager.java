/*
 * Shows a paged list of news items in a RecyclerView, fetching JSON arrays with Volley and mapping
 * each element into an ItemNews. onCreateView builds the adapter around data and immediately calls
 * firstLoad, which GETs the first page into data once per fragment instance. onLoadMore and
 * getData append later pages, and refreshing reloads after a swipe or a search. The three paths
 * share the offset start, the search term itemSearch, the staging list setData and the
 * stringRequest field. Every parsed element advances start, so each POST asks for the rows after
 * those already received.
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
import com.obvinor.mapp.moiproject.adapter.ItemNews;
import com.obvinor.mapp.moiproject.adapter.RecAdapterNews;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the adapter as its load-more listener, so the adapter's callback reaches getData
 * through onLoadMore.
 */
public class NewsPager extends Fragment implements RecAdapterNews.OnLoadMoreListener{
    private Context context;
    RecyclerView rvItemNews;
    RecAdapterNews rvAdapter;
    LinearLayoutManager linearLayout;
    /**
     * Backing list given to the adapter. firstLoad appends to it directly, and because it lives on
     * the fragment, its rows survive a recreated view.
     */
    ArrayList<ItemNews> data = new ArrayList<>();
    /**
     * Staging list for one page from getData or refreshing. Each clears it first and hands it to
     * the adapter through addItemMore or addAll.
     */
    ArrayList<ItemNews> setData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    // number of items loaded so far, sent to the server as the paging offset
    private int start = 0;
    /**
     * Shared by all three request paths; firstLoad, getData and refreshing each overwrite it with
     * the request they are about to queue.
     */
    StringRequest stringRequest;
    /**
     * Sent as the query parameter on every POST. search sets it and the swipe handler clears it,
     * so a pull-to-refresh drops any filter.
     */
    String itemSearch = "";
    /**
     * Centre progress bar for the first load. Each firstLoad outcome, including the skipped
     * branch, ends by hiding it.
     */
    ProgressBar pBar;
    /**
     * Set to false once firstLoad queues its GET and never set back to true here, so the first
     * page is requested once per fragment instance.
     */
    private boolean startFirstLoad = true;
    /**
     * Host activity, cast in onActivityCreated; it receives the hide and show calls from the
     * scroll listener.
     */
    ScrollCommunicate scrollCommunicate;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException unless the host activity implements ScrollCommunicate.
        scrollCommunicate = (ScrollCommunicate) context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Starts a filtered reload from offset 0. After refreshing's reply, start equals the number of
     * matches, e.g. 5 matches make the next getData ask for offset 5.
     */
    public void search(String query){
        this.itemSearch = query;
        stringRequest = null;
        start = 0;
        refreshing();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_pager, container, false);
        rvItemNews = v.findViewById(R.id.rvNews);
        swipeRefresh=v.findViewById(R.id.swipeRefresh);
        pBar=v.findViewById(R.id.pBar);
        linearLayout=new LinearLayoutManager(context);
        rvItemNews.setLayoutManager(linearLayout);

        // The adapter is built over the fragment's own data list, so after the view is recreated
        // the rows fetched earlier still show.
        rvAdapter=new RecAdapterNews(context, data, this);
        rvAdapter.setLinearLayoutManager(linearLayout);
        rvAdapter.setRecyclerView(rvItemNews);
        rvItemNews.setAdapter(rvAdapter);
        // Called before the swipe and scroll listeners are attached. It only queues a request, and
        // Volley posts the reply to the main thread later, so the reply is handled after
        // onCreateView has returned.
        firstLoad();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hidden here and made visible again by refreshing's reply or error.
                rvItemNews.setVisibility(View.INVISIBLE);
                // The filter and offset are reset before refreshing, because its getParams reads
                // these fields when the body is built.
                itemSearch = "";
                stringRequest = null;
                start=0;
                refreshing();
            }
        });
        swipeRefresh.setColorSchemeResources(
                R.color.colorPrimary, R.color.colorPrimaryDark,
                android.R.color.holo_orange_light);
        // Scroll direction changes go to the host through scrollCommunicate, which must already be
        // set by onActivityCreated.
        rvItemNews.addOnScrollListener(new HidingScrollListener() {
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
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * GETs the first page with start in the URL path; on a fresh fragment start is 0. Title and
     * summary pass through Html.fromHtml, so their markup becomes plain text. When startFirstLoad
     * is already false, as after a recreated view, only the progress bar is hidden.
     */
    public void firstLoad() {

        if (startFirstLoad) {

            String url="https://www.agency.example/api/get-news/page/"+start;
            stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("res", response);
                            try {
                                JSONArray jsonArray=new JSONArray(response);
                                for (int i =0; i < jsonArray.length(); i++){
                                    // Incremented per element, so after a first page of 10 rows,
                                    // start is 10 and the next getData asks for offset 10.
                                    start++;
                                    JSONObject singleItem = jsonArray.getJSONObject(i);
                                    ItemNews itemNews = new ItemNews();
                                    itemNews.setId(singleItem.getString("info_id"));
                                    itemNews.setPhotopath(singleItem.getString("photopath"));
                                    itemNews.setFilepath(singleItem.getString("filepath"));
                                    itemNews.setVideolink(singleItem.getString("videolink"));
                                    itemNews.setTitle(Html.fromHtml(singleItem.getString("title")).toString());
                                    itemNews.setPost_date(singleItem.getString("post_date"));
                                    itemNews.setPublished_date(singleItem.getString("published_date"));
                                    itemNews.setOriginal_number(singleItem.getString("original_number"));
                                    itemNews.setNotification(singleItem.getString("notification"));
                                    itemNews.setHeadline(singleItem.getString("headline"));
                                    itemNews.setBanner(singleItem.getString("banner"));
                                    itemNews.setSummery(Html.fromHtml(singleItem.getString("summary")).toString());
                                    itemNews.setSource(singleItem.getString("source"));
                                    data.add(itemNews);
                                }
                                rvAdapter.setMoreLoading(false);
                                rvAdapter.notifyDataSetChanged();
                                pBar.setVisibility(View.INVISIBLE);
                            } catch (JSONException e) {
                                pBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context, "problem internet connection", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "error internet connection", Toast.LENGTH_SHORT).show();
                    pBar.setVisibility(View.INVISIBLE);
                }
            }) {
            };

            // Cleared before queuing, so a repeat call from a recreated view takes the else branch
            // even if this reply has not arrived yet.
            startFirstLoad = false;
            MySingleton.getInstance(context).addToRequestQueue(stringRequest);

        }else {
            pBar.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public void onLoadMore(){
        // Shows the footer spinner first; getData's handlers hide it on every outcome except an
        // error while data is empty.
        rvAdapter.setProgressMore(true);
        getData();
    }
    /**
     * POSTs start and itemSearch for the next page and appends the parsed rows through
     * addItemMore. Example: with start at 10, a reply of 10 rows makes start 20 for the following
     * call.
     */
    public void getData(){
        setData.clear();
        stringRequest = new StringRequest(Request.Method.POST, "https://www.agency.example/api/get-news",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A body of "[]", "null" or an empty string skips parsing. The footer is
                        // hidden, nothing is appended and start does not move.
                        if (response.equals("[]") || response.equals("null") || response.equals("")){
                            rvAdapter.setProgressMore(false);
                        }else {
                            try {
                                // The footer is removed before parsing, so it also disappears when
                                // parsing fails in the catch below.
                                rvAdapter.setProgressMore(false);
                                JSONArray jsonArray=new JSONArray(response);
                                for (int i =0; i < jsonArray.length(); i++){
                                    start++;
                                    JSONObject singleItem = jsonArray.getJSONObject(i);
                                    ItemNews itemNews = new ItemNews();
                                    itemNews.setId(singleItem.getString("info_id"));
                                    itemNews.setPhotopath(singleItem.getString("photopath"));
                                    itemNews.setFilepath(singleItem.getString("filepath"));
                                    itemNews.setVideolink(singleItem.getString("videolink"));
                                    itemNews.setTitle(singleItem.getString("title"));
                                    itemNews.setPost_date(singleItem.getString("post_date"));
                                    itemNews.setPublished_date(singleItem.getString("published_date"));
                                    itemNews.setOriginal_number(singleItem.getString("original_number"));
                                    itemNews.setNotification(singleItem.getString("notification"));
                                    itemNews.setHeadline(singleItem.getString("headline"));
                                    itemNews.setBanner(singleItem.getString("banner"));
                                    itemNews.setSummery(singleItem.getString("summary"));
                                    itemNews.setSource(singleItem.getString("source"));
                                    setData.add(itemNews);
                                }
                                rvAdapter.setMoreLoading(false);
                                rvAdapter.addItemMore(setData);
                                rvAdapter.notifyDataSetChanged();
                                // Also stops the swipe-refresh spinner if it is showing when a
                                // page arrives.
                                swipeRefresh.setRefreshing(false);
                            } catch (JSONException e) {
                                rvAdapter.setMoreLoading(false);
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rvAdapter.setMoreLoading(false);
                error.printStackTrace();
                // The footer is removed only when rows already exist; otherwise the error is just
                // printed.
                if (!data.isEmpty()){
                    rvAdapter.setProgressMore(false);
                }
            }
        }){
            // Volley calls this when it builds the POST body, so start and itemSearch are read at
            // send time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", ""+start);
                params.put("query", itemSearch);
                return params;
            }
        };
        // Queued on the shared queue from MySingleton; Volley delivers the response on the main
        // thread, which lets the listener update the adapter and views.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * Posts to the same endpoint as getData. Because callers reset start to 0 first, the reply is
     * the first page for the current itemSearch, and addAll hands it to the adapter.
     */
    public void refreshing(){
        setData.clear();
        stringRequest = new StringRequest(Request.Method.POST, "https://www.agency.example/api/get-news",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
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
                                ItemNews itemNews = new ItemNews();
                                itemNews.setId(singleItem.getString("info_id"));
                                itemNews.setPhotopath(singleItem.getString("photopath"));
                                itemNews.setFilepath(singleItem.getString("filepath"));
                                itemNews.setVideolink(singleItem.getString("videolink"));
                                itemNews.setTitle(singleItem.getString("title"));
                                itemNews.setPost_date(singleItem.getString("post_date"));
                                itemNews.setPublished_date(singleItem.getString("published_date"));
                                itemNews.setOriginal_number(singleItem.getString("original_number"));
                                itemNews.setNotification(singleItem.getString("notification"));
                                itemNews.setHeadline(singleItem.getString("headline"));
                                itemNews.setBanner(singleItem.getString("banner"));
                                itemNews.setSummery(singleItem.getString("summary"));
                                itemNews.setSource(singleItem.getString("source"));
                                setData.add(itemNews);
                            }
                            // The adapter receives the rows before the spinner stops and the list
                            // is shown again, so the list reappears already filled.
                            rvAdapter.addAll(setData);
                            swipeRefresh.setRefreshing(false);
                            rvItemNews.setVisibility(View.VISIBLE);
                            rvAdapter.setMoreLoading(false);
                        } catch (JSONException e) {
                            swipeRefresh.setRefreshing(false);
                            rvItemNews.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the spinner and shows the list that onRefresh hid.
                swipeRefresh.setRefreshing(false);
                rvItemNews.setVisibility(View.VISIBLE);
                error.printStackTrace();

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
