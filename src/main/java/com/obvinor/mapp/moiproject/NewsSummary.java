/*
 * Shows a paged list of news summaries fetched as JSON arrays over HTTP through a shared Volley
 * queue. It supports a first page, endless-scroll pages and pull-to-refresh. firstLoad runs once
 * from onCreate, getData runs from onLoadMore when the adapter asks for more, and refreshing runs
 * from the swipe listener. firstLoad and getData send the shared start counter as the page offset,
 * and each item parsed by any of the three responses increments it. firstLoad fills data, the list
 * given to the adapter's constructor. getData and refreshing collect into setData and hand it to
 * the adapter.
 */
package com.obvinor.mapp.moiproject;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.obvinor.mapp.moiproject.other.UnicodeFont;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSummary extends AppCompatActivity implements RecAdapterNews.OnLoadMoreListener {
    Toolbar toolbar;
    RecyclerView rvItemNews;
    LinearLayoutManager linearLayout;
    /**
     * Only the most recently built request is kept here, since each of the three loaders
     * overwrites it.
     */
    StringRequest stringRequest;

    RecAdapterNews rvAdapter;
    /**
     * data is passed to the adapter at construction and filled directly by firstLoad. setData is a
     * scratch list that getData and refreshing clear when they build a request, then fill and pass
     * to the adapter.
     */
    ArrayList<ItemNews> data = new ArrayList<>(), setData = new ArrayList<>();
    /**
     * Offset of the next page to request, incremented once per parsed item and reset to 0 only by
     * the swipe refresh. For example, a first page of 10 items leaves 10, so the next load-more
     * asks for start=10.
     */
    private int start = 0;
    private SwipeRefreshLayout swipeRefresh;
    ProgressBar pBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_summery);

        toolbar = findViewById(R.id.gazetteToolbar);
        rvItemNews = findViewById(R.id.rvNews);
        pBar = findViewById(R.id.pBar);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linearLayout = new LinearLayoutManager(this);
        rvItemNews.setLayoutManager(linearLayout);
        // The activity implements RecAdapterNews.OnLoadMoreListener, so it is passed both as
        // context and as that listener.
        rvAdapter = new RecAdapterNews(this, data,this);
        // firstLoad only queues the request. Volley delivers the response on the main thread, so
        // it arrives after the rest of onCreate has given the adapter its layout manager and
        // recycler view.
        firstLoad();
        rvAdapter.setLinearLayoutManager(linearLayout);
        rvAdapter.setRecyclerView(rvItemNews);

        rvItemNews.setAdapter(rvAdapter);

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark,
                android.R.color.holo_orange_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rvItemNews.setVisibility(View.INVISIBLE);
                stringRequest = null;
                // start goes back to 0 because refreshing's parse loop counts the refreshed items
                // from zero, which again leaves start pointing just past them.
                start = 0;
                refreshing();
            }

        });
    }
    /**
     * Builds a cancelable dialog whose content is a red, centered TextView in the font from
     * UnicodeFont.getKHFont, with an OK button that only dismisses it. firstLoad uses it when the
     * server answers the literal text null.
     */
    public void showAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        TextView textView = new TextView(this);
        textView.setPadding(5,30,5,5);
        textView.setText(message);
        textView.setTextColor(Color.RED);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(UnicodeFont.getKHFont(this));
        builder.setView(textView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    public void firstLoad(){
        // On the call from onCreate start is still 0, so this asks for the first page.
        String url = "https://cms.example/mobileapp/getinfo_summary_mobile1.php?start="+start;
        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the literal body null counts as no data. An empty array passes this check,
                // parses to zero items and just hides the progress bar.
                if(!response.equals("null")){
                    try {
                        Log.e("data=",response);
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i<jsonArray.length();i++){
                            // start is incremented before any field is read, so an object that
                            // later fails with a missing key has still been counted.
                            start++;
                            JSONObject object = jsonArray.getJSONObject(i);
                            ItemNews newsData = new ItemNews();
                            newsData.setId(object.getString("info_id"));
                            newsData.setPhotopath(object.getString("photopath"));
                            newsData.setFilepath(object.getString("filepath"));
                            newsData.setVideolink(object.getString("videolink"));
                            // Title and summary go through Html.fromHtml here to strip markup and
                            // decode entities, while getData and refreshing store them as
                            // received.
                            newsData.setTitle(Html.fromHtml(object.getString("title")).toString());
                            newsData.setPost_date(object.getString("post_date"));
                            newsData.setPublished_date(object.getString("published_date"));
                            newsData.setOriginal_number(object.getString("original_number"));
                            newsData.setNotification(object.getString("notification"));
                            newsData.setHeadline(object.getString("headline"));
                            newsData.setBanner(object.getString("banner"));
                            newsData.setSummery(
                                    Html.fromHtml(object.getString("summary")).toString());
                            newsData.setSource(object.getString("source"));
                            // Items go straight into data, the list handed to the adapter's
                            // constructor, and notifyDataSetChanged follows once the whole array
                            // is read.
                            data.add(newsData);
                        }
                        pBar.setVisibility(View.INVISIBLE);
                        rvAdapter.setMoreLoading(false);
                        rvAdapter.notifyDataSetChanged();
                    }
                    catch (JSONException e){
                        pBar.setVisibility(View.INVISIBLE);
                        rvAdapter.setMoreLoading(false);
                        e.printStackTrace();
                    }
                }else {
                    showAlert("មិនមានឯកសារទេ");
                    pBar.setVisibility(View.INVISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NewsSummary.this,"error internet connection",Toast.LENGTH_SHORT).show();
                pBar.setVisibility(View.INVISIBLE);
                rvAdapter.setMoreLoading(false);
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the next page for endless scrolling, and is called from onLoadMore after the footer
     * progress has been turned on.
     */
    public void getData(){
        // The same setData object is reused for every page, so it is emptied before the new
        // request is queued.
        setData.clear();
        String url = "https://cms.example/mobileapp/getinfo_summary_mobile1.php?start="+start;
        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Three bodies mean no more pages: an empty array, the text null, or an empty
                // string. Each only turns off the footer progress and leaves start unchanged.
                if(!response.equals("[]") &&!response.equals("null") && !response.equals("")){

                    try {
                        // The footer progress is turned off before parsing begins, so it also ends
                        // when the parse throws.
                        rvAdapter.setProgressMore(false);
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i<jsonArray.length();i++){
                            start++;
                            JSONObject object = jsonArray.getJSONObject(i);
                            ItemNews newsData = new ItemNews();

                            newsData.setId(object.getString("info_id"));
                            newsData.setPhotopath(object.getString("photopath"));
                            newsData.setFilepath(object.getString("filepath"));
                            newsData.setVideolink(object.getString("videolink"));
                            newsData.setTitle(object.getString("title"));
                            newsData.setPost_date(object.getString("post_date"));
                            newsData.setPublished_date(object.getString("published_date"));
                            newsData.setOriginal_number(object.getString("original_number"));
                            newsData.setNotification(object.getString("notification"));
                            newsData.setHeadline(object.getString("headline"));
                            newsData.setBanner(object.getString("banner"));
                            newsData.setSummery(
                                    object.getString("summary"));
                            newsData.setSource(object.getString("source"));
                            setData.add(newsData);
                        }
                        rvAdapter.setMoreLoading(false);
                        rvAdapter.addItemMore(setData);
                        rvAdapter.notifyDataSetChanged();
                    }
                    catch (JSONException e){
                        rvAdapter.setMoreLoading(false);
                        e.printStackTrace();
                    }
                }else {
                    rvAdapter.setProgressMore(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NewsSummary.this,"error internet connection",Toast.LENGTH_SHORT).show();
                rvAdapter.setMoreLoading(false);
                // The footer progress is cleared only when data is not empty.
                if(!data.isEmpty()){
                    rvAdapter.setProgressMore(false);
                }
            }
        }  ){
        };
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Reloads the list from the beginning for pull-to-refresh. The URL carries no start parameter,
     * and the parsed items go to the adapter's addAll.
     */
    public void refreshing(){

        setData.clear();
        String url = "https://cms.example/mobileapp/getinfo_summary_mobile1.php";
        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A "null" body shows the toast and then fails to parse as an array, so it ends in
                // the catch, which stops the spinner and shows the list again.
                if(response.equals("null")){
                    Toast.makeText(NewsSummary.this,"No result found",Toast.LENGTH_SHORT).show();
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i<jsonArray.length();i++){
                        // The refresh listener set start to 0 beforehand, so after this loop start
                        // equals the number of refreshed items. For example, 10 items leave start
                        // at 10 for the next load-more.
                        start++;
                        JSONObject object = jsonArray.getJSONObject(i);

                        ItemNews newsData = new ItemNews();

                        newsData.setId(object.getString("info_id"));
                        newsData.setPhotopath(object.getString("photopath"));
                        newsData.setFilepath(object.getString("filepath"));
                        newsData.setVideolink(object.getString("videolink"));
                        newsData.setTitle(object.getString("title"));
                        newsData.setPost_date(object.getString("post_date"));
                        newsData.setPublished_date(object.getString("published_date"));
                        newsData.setOriginal_number(object.getString("original_number"));
                        newsData.setNotification(object.getString("notification"));
                        newsData.setHeadline(object.getString("headline"));
                        newsData.setBanner(object.getString("banner"));
                        newsData.setSummery(
                                object.getString("summary"));
                        newsData.setSource(object.getString("source"));

                        setData.add(newsData);
                    }
                    rvAdapter.addAll(setData);
                    // The spinner stops and the list reappears after a parse, whole or failed, and
                    // on a network error.
                    swipeRefresh.setRefreshing(false);
                    rvItemNews.setVisibility(View.VISIBLE);

                    rvAdapter.setMoreLoading(false);
                }
                catch (JSONException e){
                    swipeRefresh.setRefreshing(false);
                    rvItemNews.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                rvItemNews.setVisibility(View.VISIBLE);
                Toast.makeText(NewsSummary.this,"error internet connection",Toast.LENGTH_SHORT).show();
            }
        }  ){

        };
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Every menu item, including the up arrow enabled in onCreate, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the footer progress first so it is visible while getData's request is in flight.
     */
    @Override
    public void onLoadMore() {
        rvAdapter.setProgressMore(true);
        getData();
    }
}
