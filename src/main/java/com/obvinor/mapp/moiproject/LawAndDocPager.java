/*
 * Shows a paged list of documents fetched from a web service with Volley, filtered by a document
 * category picked in a spinner and by an optional search text. onCreateView builds the list and,
 * when the shared category list is empty, calls LoadDocType, whose success fills the spinner and
 * calls firstLoad; onStart also calls firstLoad. The spinner, pull-to-refresh, search and the
 * adapter's load-more callback each send a POST through itemselected, refreshing or getData. All
 * share start, itemSearch and doc_type: handlers reset them before sending, and every parsed row
 * adds one to start, so it serves as the offset of the next page.
 */
package com.obvinor.mapp.moiproject;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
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
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.obvinor.mapp.moiproject.adapter.ClsDocType;
import com.obvinor.mapp.moiproject.adapter.ItemDoc;
import com.obvinor.mapp.moiproject.adapter.RecAdapterDoc;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawAndDocPager extends Fragment implements RecAdapterDoc.OnLoadMoreListener {

    /**
     * Set in onAttach and used as the context for the adapter, every toast and the request queue,
     * so onAttach must have run before any request is sent; being static, it holds the activity of
     * the last attached instance for all instances.
     */
    static Activity mContext;

    RecyclerView rvItemLawDoc;
    RecAdapterDoc rvAdapter;
    StringRequest stringRequest;

    /**
     * Rows handed to the adapter when it is built; firstLoad clears and refills this list and then
     * only notifies the adapter, while the POST loaders pass their rows through the adapter's
     * addAll or addItemMore.
     */
    ArrayList<ItemDoc> data = new ArrayList<ItemDoc>();
    /**
     * Staging list for the rows of one POST reply; each POST loader clears it before building its
     * request, so a batch never carries rows from an earlier reply.
     */
    ArrayList<ItemDoc> setData = new ArrayList<ItemDoc>();

    /**
     * True while the categories still have to be fetched; LoadDocType does nothing when it is
     * false, its success sets it false and any failure sets it back to true.
     */
    private static boolean startFirstLoad = true;

    /**
     * Parallel to catName: the spinner shows catName and the spinner handler reads catList at the
     * same position, so both must get the same entries in the same order. Both are static, so a
     * recreated view reuses them instead of fetching again.
     */
    private static ArrayList<ClsDocType> catList = new ArrayList<ClsDocType>();
    private static ArrayList<String> catName = new ArrayList<String>();

    /**
     * Offset sent as the start parameter; it is reset to 0 before a fresh load and grows by one
     * per parsed row. Example: a first page of 10 rows leaves start at 10, so the next load-more
     * asks for start=10, and 8 more rows bring it to 18.
     */
    private int start = 0;
    String itemSearch = "";
    private String doc_type = "0"; // "0" = all document types
    MaterialSpinner spinner;
    LinearLayoutManager linearLayoutManager;

    private SwipeRefreshLayout swipeRefresh;
    ProgressBar pBar;
    private static boolean startFirtLoadDoc = true;

    /**
     * Host activity, cast in onActivityCreated; the activity must implement ScrollCommunicate or
     * that cast throws ClassCastException.
     */
    ScrollCommunicate scrollCommunicate;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scrollCommunicate = (ScrollCommunicate) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment reloads from offset 0 and drops the
        // rows paged in before, the search text and the chosen category.
        firstLoad();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_law_and_doc_pager, container, false);

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        rvItemLawDoc = view.findViewById(R.id.rvItemLawAndDoc);
        pBar = view.findViewById(R.id.pBar);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvItemLawDoc.setLayoutManager(linearLayoutManager);
        // The fragment itself is the adapter's load-more listener, so the adapter's request for
        // more rows lands in onLoadMore.
        rvAdapter = new RecAdapterDoc(mContext, data, this);

        spinner = view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // A new category starts over: the list is hidden until itemselected's reply shows
                // it, the search text and offset are cleared, and doc_type becomes the type id at
                // the chosen position. Clearing stringRequest only drops the field's reference; a
                // request already queued still runs its listeners.
                rvItemLawDoc.setVisibility(View.INVISIBLE);
                itemSearch = "";
                stringRequest = null;
                start = 0;
                doc_type = catList.get(position).getType_id();
                itemselected();
            }
        });

        rvAdapter.setLinearLayoutManager(linearLayoutManager);
        rvAdapter.setRecyclerView(rvItemLawDoc);

        rvItemLawDoc.setAdapter(rvAdapter);

        // The listener's onHide and onShow are forwarded to the host as scroll(false) and
        // scroll(true); this onScrolled adds nothing to the parent's behaviour.
        rvItemLawDoc.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                scrollCommunicate.scroll(false);
            }

            @Override
            public void onShow() {
                scrollCommunicate.scroll(true);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark,
                android.R.color.holo_orange_light);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps doc_type, so the reload stays in the chosen category but
                // drops the search text; refreshing stops the spinner in each of its outcomes.
                rvItemLawDoc.setVisibility(View.INVISIBLE);
                itemSearch = "";
                stringRequest = null;
                start = 0;
                refreshing();
            }
        });

        // The categories are static and outlive the view, so a rebuilt view reuses them; otherwise
        // the flag is forced true so LoadDocType's guard lets the fetch run.
        if(catList.size() != 0) {
            spinner.setItems(catName);
            rvAdapter.setTypeDoc(catList);
        } else {
            startFirstLoad = true;
            LoadDocType();
        }
        return view;
    }

    /** search action*/
    public void search(String query) {
        // Keeps doc_type, so a search runs within the chosen category, and restarts the offset at
        // 0; the list is not cleared here, and refreshing hands the matches to the adapter's
        // addAll.
        itemSearch = query;
        stringRequest = null;
        start = 0;
        refreshing();
    }

    /**
     * Fetches the next page for load-more: the POST sends the current start, query and doc_type,
     * and the reply's rows are appended with addItemMore. Volley calls getParams when the request
     * is sent, so the values are read at that moment, not when the request is built.
     */
    public void getData() {
        setData.clear();
        stringRequest = new StringRequest(Request.Method.POST, "https://cms.example/mobileapp/getdoc_mobile1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty array, the literal null or an empty body means no more rows:
                        // the footer progress is hidden and start stays unchanged, so a later
                        // load-more asks for the same offset.
                        if (response.equals("[]") || response.equals("null") || response.equals("")) {
                            rvAdapter.setProgressMore(false);
                            return;

                        }

                        try {
                            rvAdapter.setProgressMore(false);
                            JSONArray jArray = new JSONArray(response);
                            for (int i = 0; i < jArray.length(); i++) {
                                // One step per row, so start ends at the old offset plus the
                                // number of rows in this reply.
                                start += 1;

                                JSONObject json = jArray.getJSONObject(i);
                                ItemDoc lstItem = new ItemDoc();
                                lstItem.setDoc_id(json.getString("doc_id"));
                                // Only this loader strips HTML from title and summary with
                                // Html.fromHtml, and it fills the post date from published_date;
                                // the other loaders copy both date fields as received.
                                lstItem.setTitle(Html.fromHtml(json.getString("title")).toString());
                                lstItem.setPost_date(json.getString("published_date"));
                                lstItem.setOriginal_number(json.getString("original_number"));
                                lstItem.setSummary(Html.fromHtml(json.getString("summary")).toString());
                                lstItem.setSource(json.getString("source"));
                                lstItem.setDoc_type(json.getString("doc_type"));
                                lstItem.setPhoto_path(json.getString("photopath"));
                                lstItem.setFilepath(json.getString("filepath"));

                                setData.add(lstItem);

                            }
                            // Loading is marked done before the rows are added, and the whole
                            // staged batch goes to the adapter in one addItemMore call.
                            rvAdapter.setMoreLoading(false);
                            rvAdapter.addItemMore(setData);
                            rvAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // On a parse error nothing from this reply reaches the adapter; only
                            // the loading flag is reset.
                            rvAdapter.setMoreLoading(false);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rvAdapter.setMoreLoading(false);
                Toast.makeText(mContext, "error internet connection", Toast.LENGTH_SHORT).show();
                // With an empty list the footer progress is left as it is; otherwise it is hidden
                // along with the toast.
                if (!data.isEmpty())
                    rvAdapter.setProgressMore(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields of the POST: start as a decimal string, query as the current search
                // text, empty when no search is active, and doc_type, "0" for all types.
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", "" + start);
                params.put("query", itemSearch);
                params.put("doc_type", doc_type);

                return params;
            }
        };


        // Add the request to the RequestQueue.

        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);

    }

    /** Load doc_type to show */
    public void LoadDocType() {
        // Runs only while startFirstLoad is true; both lists are cleared first so a retry does not
        // duplicate entries.
        if (startFirstLoad) {
            catList.clear();
            catName.clear();

            // Position 0 is always this local entry with type id "0", so the spinner's first item
            // and firstLoad's setSelectedIndex(0) both mean all types; the server's categories
            // follow from position 1.
            ClsDocType allSort = new ClsDocType();
            allSort.setType_id("0");
            allSort.setType_name("ទាំងអស់");
            catList.add(allSort);
            catName.add("ទាំងអស់");

            StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://cms.example/mobileapp/getdoc_cats.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONArray jArray = new JSONArray(response);
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json = jArray.getJSONObject(i);
                                    ClsDocType lstItem = new ClsDocType();
                                    // type_id is read as a JSON number and turned into a string,
                                    // because doc_type is sent as a string form field.
                                    lstItem.setType_id("" + json.getInt("type_id"));
                                    lstItem.setType_name(json.getString("type_name"));
                                    catList.add(lstItem);
                                    catName.add(json.getString("type_name"));


                                }
                                // The spinner gets its items before firstLoad selects index 0, and
                                // the adapter gets the same list of types.
                                spinner.setItems(catName);
                                startFirstLoad = false;
                                rvAdapter.setTypeDoc(catList);
                                // firstLoad resets the filters and fetches the first page now that
                                // the categories exist; onStart may have sent one too, which the
                                // reset in firstLoad's reply handler covers.
                                firstLoad();

                            } catch (JSONException e) {
                                // A parse error or a network error says so; it is not re-sent.
                                startFirstLoad = true;
                                Toast.makeText(mContext, "error internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Leaves the flag true so a later LoadDocType call fetches again.
                    startFirstLoad = true;
                    Toast.makeText(mContext, "error internet connection", Toast.LENGTH_SHORT).show();
                }
            }) {};

            MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
        }

    }

    /** first loading data from server */
    public void firstLoad() {
        // Starts over: offset 0, an empty list, no search text and the "all" category, sent as a
        // GET with start in the query string.
        start = 0;
        data.clear();
        itemSearch = "";
        doc_type = "0";
        // Index 0 is the local type "0" entry, matching the doc_type just set.
        spinner.setSelectedIndex(0);
        // The first page is a GET carrying only start=0 in the query string; the search text and
        // doc_type, both at their defaults here, are not sent.
        String url = "https://cms.example/mobileapp/getdoc_mobile1.php" + "?start=" + start;
        stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jArray = new JSONArray(response);
                            // Each first-page reply replaces the list, so two in flight (onStart's
                            // and the one sent when the categories arrive) add no row twice.
                            start = 0;
                            data.clear();
                            for (int i = 0; i < jArray.length(); i++) {

                                // start counts the rows of the first page, so after 12 rows the
                                // next load-more sends start=12.
                                start += 1;

                                JSONObject json = jArray.getJSONObject(i);
                                ItemDoc lstItem = new ItemDoc();
                                lstItem.setDoc_id(json.getString("doc_id"));
                                lstItem.setTitle(json.getString("title"));
                                lstItem.setPost_date(json.getString("post_date"));
                                lstItem.setPublished_date(json.getString("published_date"));
                                lstItem.setOriginal_number(json.getString("original_number"));
                                lstItem.setSummary(json.getString("summary"));
                                lstItem.setSource(json.getString("source"));
                                lstItem.setDoc_type(json.getString("doc_type"));
                                lstItem.setPhoto_path(json.getString("photopath"));
                                lstItem.setFilepath(json.getString("filepath"));

                                data.add(lstItem);

                            }
                            // The rows are shown by notifying the adapter after data changed, and
                            // the full-screen progress bar is hidden.
                            rvAdapter.setMoreLoading(false);
                            rvAdapter.notifyDataSetChanged();
                            pBar.setVisibility(View.INVISIBLE);

                            startFirtLoadDoc = false;
                        } catch (JSONException error) {
                            startFirtLoadDoc = true;
                            // A body that does not parse says so, as a network error does; pull to
                            // refresh loads again.
                            pBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(mContext, "error internet connection", Toast.LENGTH_SHORT).show();


                            rvAdapter.setMoreLoading(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress bar is hidden and a toast shown; nothing is retried here.
                startFirtLoadDoc = true;
                pBar.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, "error internet connection", Toast.LENGTH_SHORT).show();
            }
        }) {};
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /** Load data when item from spinner got selected */
    public void itemselected() {
        // Fetches the first page of the chosen category: the POST sends only start and doc_type,
        // with no query field, and the spinner handler has set start to 0 before this call.
        setData.clear();
        stringRequest = new StringRequest(Request.Method.POST, "https://cms.example/mobileapp/getdoc_mobile1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A literal null body returns at once, before the list is made visible
                        // again.
                        if (response.equals("null")) {
                            return;

                        }

                        try {

                            JSONArray jArray = new JSONArray(response);
                            for (int i = 0; i < jArray.length(); i++) {
                                start += 1;

                                JSONObject json = jArray.getJSONObject(i);
                                ItemDoc lstItem = new ItemDoc();
                                lstItem.setDoc_id(json.getString("doc_id"));
                                lstItem.setTitle(json.getString("title"));
                                lstItem.setPost_date(json.getString("post_date"));
                                lstItem.setPublished_date(json.getString("published_date"));
                                lstItem.setOriginal_number(json.getString("original_number"));
                                lstItem.setSummary(json.getString("summary"));
                                lstItem.setSource(json.getString("source"));
                                lstItem.setDoc_type(json.getString("doc_type"));
                                lstItem.setPhoto_path(json.getString("photopath"));
                                lstItem.setFilepath(json.getString("filepath"));

                                setData.add(lstItem);

                            }
                            // The batch goes through the adapter's addAll, and only then is the
                            // list made visible again.
                            rvAdapter.addAll(setData);
                            rvAdapter.notifyDataSetChanged();
                            rvItemLawDoc.setVisibility(View.VISIBLE);
                            rvAdapter.setMoreLoading(false);
                        } catch (JSONException e) {
                            rvAdapter.setMoreLoading(false);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast is shown on a network failure.
                Toast.makeText(mContext, "error internet connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", "" + start);
                params.put("doc_type", doc_type);

                return params;
            }
        };
        // Add the request to the RequestQueue.
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /** Refresh data for every actions */
    public void refreshing() {
        // Sends the search text, doc_type and start as a POST for swipe refresh and search; both
        // callers set start to 0 first, so the reply is the first page for that filter.
        setData.clear();
        stringRequest = new StringRequest(Request.Method.POST, "https://cms.example/mobileapp/getdoc_mobile1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The literal null means nothing matched. After the toast, the parse below
                        // ends in the catch, which adds nothing and shows the list again.
                        if (response.equals("null")) {
                            Toast.makeText(mContext, "No result found", Toast.LENGTH_SHORT).show();
                        }

                        try {
                            JSONArray jArray = new JSONArray(response);
                            for (int i = 0; i < jArray.length(); i++) {
                             // One step per row, as in the other loaders, so a later load-more
                             // continues after the last match.
                             start += 1;

                                JSONObject json = jArray.getJSONObject(i);
                                ItemDoc lstItem = new ItemDoc();
                                lstItem.setDoc_id(json.getString("doc_id"));
                                lstItem.setTitle(json.getString("title"));
                                lstItem.setPost_date(json.getString("post_date"));
                                lstItem.setPublished_date(json.getString("published_date"));
                                lstItem.setOriginal_number(json.getString("original_number"));
                                lstItem.setSummary(json.getString("summary"));
                                lstItem.setSource(json.getString("source"));
                                lstItem.setDoc_type(json.getString("doc_type"));
                                lstItem.setPhoto_path(json.getString("photopath"));
                                lstItem.setFilepath(json.getString("filepath"));

                                setData.add(lstItem);

                            }
                            rvAdapter.addAll(setData);
                            // The pull-to-refresh spinner is stopped here once rows are parsed,
                            // and also by the catch and the error listener.
                            swipeRefresh.setRefreshing(false);
                            rvItemLawDoc.setVisibility(View.VISIBLE);
                            rvAdapter.setMoreLoading(false);


                        } catch (JSONException e) {
                            // A reply that is not a JSON array, such as the literal null, ends
                            // here: no rows are added, but the spinner stops and the list is
                            // shown.
                            swipeRefresh.setRefreshing(false);
                            rvItemLawDoc.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also stops the refresh spinner and shows the list before the
                // toast.
                swipeRefresh.setRefreshing(false);
                rvItemLawDoc.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, "error internet connection" , Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same fields as getData's request; query is the text set by search, or empty
                // after a refresh.
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", "" + start);
                params.put("query", itemSearch);
                params.put("doc_type", doc_type);

                return params;
            }
        };


        // Add the request to the RequestQueue.

        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    @Override
    public void onLoadMore() {
        rvAdapter.setProgressMore(true);
        getData();

    }
}
