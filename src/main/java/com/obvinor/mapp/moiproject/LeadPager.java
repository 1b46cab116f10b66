/*
 * Shows a fixed web page in a WebView under a toolbar with an up button, with a progress dialog
 * covering each page load. JavaScript is enabled and the page is fitted to the screen width; any
 * toolbar item goes back.
 */
package com.obvinor.mapp.moiproject;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

public class LeadPager extends AppCompatActivity {
    Toolbar toolbar;
    WebView mWebview;
    RecyclerView rvItem;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_pager);

        toolbar = findViewById(R.id.leadToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One dialog is reused: it is shown on every page start and dismissed on every page
        // finish, so links followed inside the page show it too; onDestroy dismisses it.
        pd = ProgressDialog.show(this, "", "Loading...",true);
        mWebview  = findViewById(R.id.webView);
        // Wide viewport with overview mode lets the page lay out at its own width and then zoom
        // out to fit the screen; the built-in zoom controls are off.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.setWebViewClient(new WebViewClient()
        {
            // Load errors get no handling of their own here.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pd.show();
            }

            public void onPageFinished(WebView view, String url) {
                pd.dismiss();
                mWebview.getUrl();
            }

        });


        mWebview.loadUrl("https://www.ministry.example/leader-mobile");

    }

    @Override
    protected void onDestroy() {
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Every menu item, including the up arrow, is treated as back, then the default handling runs.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }
}
