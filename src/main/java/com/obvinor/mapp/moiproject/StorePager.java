/*
 * Shows store items read from the local database through MoiDatabaseAdapter.getDataStore and
 * reloads them on pull-to-refresh. Both the first load and each refresh reverse the returned list
 * before the adapter receives it, so the order shown stays the same across refreshes. All database
 * reads happen on the main thread inside onCreate and onRefresh.
 */
package com.obvinor.mapp.moiproject;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter;
import com.obvinor.mapp.moiproject.adapter.ItemStore;
import com.obvinor.mapp.moiproject.adapter.RecAdapterStore;

import java.util.ArrayList;
import java.util.Collections;

public class StorePager extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * data feeds the adapter when it is created, and dataRefresh is replaced by a newly read list
     * on each refresh.
     */
    ArrayList<ItemStore> data = new ArrayList<>(), dataRefresh = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;

    MoiDatabaseAdapter moiDatabaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_pager);

        toolbar = findViewById(R.id.storeToolbar);
        recyclerView = findViewById(R.id.rvStore);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        moiDatabaseAdapter = new MoiDatabaseAdapter(this);
        data = moiDatabaseAdapter.getDataStore();
        // Reverses in place the list returned by getDataStore, so the adapter shows it
        // last-to-first.
        Collections.reverse(data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Declared final so the anonymous refresh listener below can call refresh on it.
        final RecAdapterStore rvAdapter = new RecAdapterStore(this, data);
        recyclerView.setAdapter(rvAdapter);

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark,
                android.R.color.holo_orange_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.setVisibility(View.INVISIBLE);
                dataRefresh.clear();
                dataRefresh = moiDatabaseAdapter.getDataStore();
                Collections.reverse(dataRefresh);
                rvAdapter.refresh(dataRefresh, recyclerView);
                // The reload runs synchronously inside onRefresh, so the spinner can be stopped as
                // soon as the adapter has the new list.
                swipeRefresh.setRefreshing(false);
            }

        });
    }
    /**
     * Every menu item, including the up arrow, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
