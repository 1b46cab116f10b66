/*
 * Shows a contact page in a WebView inside an activity with a back-arrow toolbar. A progress
 * dialog opens as the activity starts and again whenever a page starts loading, and the
 * WebViewClient closes it when that page finishes, so the dialog follows each load. Any menu item,
 * including the up arrow, returns through onBackPressed.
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

public class Contact extends AppCompatActivity {
    private WebView webView;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        //Toolbar its instance
        toolbar = findViewById(R.id.contactToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created already showing, and the client below reuses this same dialog object, so show
        // and dismiss pair up for each page load instead of creating a new dialog each time.
        final ProgressDialog pd = ProgressDialog.show(Contact.this, "","Loading...",true);
        webView = findViewById(R.id.id_webcontact);
        webView.getSettings().setJavaScriptEnabled(true);
        // this will enable the javascript.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pd.show();
            }
            @Override
            public void onPageFinished(WebView view, final String url) {
                pd.dismiss();
                webView.getUrl();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });

        // The load starts last, after the client is set, so onPageStarted and onPageFinished also
        // run for this first page.
        webView.loadUrl("https://www.portal.example/contact-mobile");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
