/*
 * Shows one news item passed in through intent extras: its title, date, source, HTML summary and a
 * column of images, with a banner ad loaded first. onCreate reads the extras, marks the favorite
 * icon if the item is already in the local database, formats the published date, and adds one
 * Glide-loaded image per ";"-separated photo path; tapping an image opens FullImageView at that
 * index. When the launching intent has the notification action, onResume fetches the description
 * with a Volley POST and replaces the summary. One onClick handles the favorite toggle, which
 * inserts or deletes database rows, the share buttons and the text-size buttons, while back
 * navigation goes to MainActivity when the fromAdapter extra is false.
 */
package com.obvinor.mapp.moiproject.second;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter;
import com.obvinor.mapp.moiproject.image.FullImageView;
import com.obvinor.mapp.moiproject.other.UnicodeFont;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements View.OnClickListener so the single onClick below serves every view registered with
 * setOnClickListener(this) in onCreate.
 */
public class DetailNews extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView tvToolbar;
    TextView tvTitleNews, tvDescNews, tvDate;
    ImageView imgShare, imgLowerCase, imgUpperCase, imgdownload;
    ImageView imgFavorite;
    TextView tvShare;
    LinearLayout layoutAdd;
    View lineDownload;
    TextView tvSource;
    String[] Imageparts;
    /**
     * Indexed with getMonthOfYear() - 1, so month 1 reads index 0 and month 12 reads index 11.
     */
    private static final String month[] = {"មករា", "កុម្ភ:", "មិនា", "មេសា", "ឧសភា", "មិថុនា", "កក្កដា", "សីហា", "កញ្ញា", "តុលា", "វិច្ឆកា", "ធ្នូ", ""};

    private AdView mAdView;
    /**
     * Defaults are empty strings, but onCreate overwrites them with whatever the bundle returns
     * for each key.
     */
    private String news_id = "", photopath = "", videolink = "";
    private String title = "", post_date = "", published_date = "", original_number = "";
    private String notification = "", headline = "";
    private String banner = "", summary = "", source = "";

    private Intent intentData;

    String Tbar = "ព័ត៌មានថ្មីៗ";

    /**
     * Summary text size passed to setTextSize, which treats it as sp; onClick keeps it between 12
     * and 18.
     */
    private int fontSize = 16;
    private MoiDatabaseAdapter moiDatabaseAdapter;
    /**
     * Row id from the store insert, kept so that row can be deleted again if the news insert
     * fails.
     */
    private long sqliteIdStore;
    private long sqliteIdNews;
    public static final String NOTIF_BACK_NEWS = "notf_back_new";


    /**
     * clickable_store is false while a favorite change is running; check_store tracks whether the
     * item is saved, which decides whether the next tap deletes or inserts.
     */
    private boolean clickable_store = true;
    private boolean check_store = false;

    /**
     * Both are static, so they hold the values set by the most recently created DetailNews, and
     * onBackPressed reads fromAdapter from there.
     */
    private static Context context;
    private static boolean fromAdapter = true;
    private String filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_detail_news);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Used later as the Context for the ImageViews built in the photo loop.
        context = this;

        toolbar = findViewById(R.id.detailToolbar);
        tvToolbar = findViewById(R.id.titleToolbar);
        layoutAdd = findViewById(R.id.layoutAdd);
        tvTitleNews = findViewById(R.id.TitleNews);
        tvDescNews = findViewById(R.id.desc);
        imgShare = findViewById(R.id.share);
        tvShare = findViewById(R.id.tvShare);
        imgLowerCase = findViewById(R.id.imgLowerCase);
        imgUpperCase = findViewById(R.id.imgUpperCase);
        tvDate = findViewById(R.id.date);
        imgFavorite = findViewById(R.id.favorite);
        imgdownload = findViewById(R.id.imgDownload);
        lineDownload = findViewById(R.id.lineDownload);
        tvSource = findViewById(R.id.tvSource);

        moiDatabaseAdapter = new MoiDatabaseAdapter(this);

        intentData = getIntent();
        Bundle bundle = intentData.getExtras();
        if (bundle != null) {
            news_id = bundle.getString("info_id");
            videolink = bundle.getString("video_link");
            post_date = bundle.getString("post_date");
            original_number = bundle.getString("original_number");
            notification = bundle.getString("notification");
            headline = bundle.getString("headline");
            banner = bundle.getString("banner");
            source = bundle.getString("source");
            published_date = bundle.getString("published_date");
            photopath = bundle.getString("photo_path");
            title = bundle.getString("title");
            summary = bundle.getString("summary");
            filepath = bundle.getString("filepath");
            fromAdapter = bundle.getBoolean("fromAdapter");

            // An item that is already saved starts with the filled icon and check_store true, so
            // the first tap on it deletes.
            if (moiDatabaseAdapter.CheckIsDataAlreadyInDBNews(news_id)) {
                check_store = true;
                imgFavorite.setImageResource(R.drawable.detailstore2);
            }

            if (!title.isEmpty()) {
                // A 25-character title becomes its first 20 characters plus " .....", while a
                // 12-character title is shown whole.
                if (title.length() >= 20) {
                    Tbar = title.substring(0, 20) + " .....";
                } else {
                    Tbar = title;
                }
            }

            tvToolbar.setText(Tbar); //set title toolbar

            // The download icon and its divider are hidden when no file is attached; a path
            // containing the text "null" is treated the same as an empty one.
            if (filepath.isEmpty() || filepath.contains("null")) {
                imgdownload.setVisibility(View.GONE);
                lineDownload.setVisibility(View.GONE);
            }
            // Single H, m and s letters accept one or two digits when parsing; the shown date is
            // day, month name and year joined by "-", with the day unpadded.
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s");
            DateTime dt = dtf.parseDateTime(published_date);
            tvDate.setText(dt.getDayOfMonth() + "-" + month[dt.getMonthOfYear() - 1] + "-" + dt.getYear());
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); // hide title in toolbar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty photopath still splits into one empty element, so the loop below adds one image
        // view even when there are no photos.
        Imageparts = photopath.split(";");
        photoBanner = Imageparts[0];
        tvTitleNews.setText(title);
        tvTitleNews.setTypeface(UnicodeFont.getKHFont(this));
        // Reapplies the Khmer font with the BOLD style, so the title stays in that font family
        // instead of falling back to the default.
        tvTitleNews.setTypeface(tvTitleNews.getTypeface(), Typeface.BOLD);
        // The summary is HTML, so tags such as <br /> are rendered rather than shown as text.
        tvDescNews.setText(Html.fromHtml(summary));
        tvDescNews.setTypeface(UnicodeFont.getKHFont(this));

        tvSource.setText(source);

        imgShare.setOnClickListener(this);

        tvShare.setOnClickListener(this);
        imgUpperCase.setOnClickListener(this);
        imgLowerCase.setOnClickListener(this);
        imgFavorite.setOnClickListener(this);


        for (int i = 0; i < Imageparts.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setPadding(0, 15, 0, 15);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            imageView.setAdjustViewBounds(true);
            lparams.setMargins(5, 20, 5, 0);
            imageView.setLayoutParams(lparams);
            // A final copy of the loop index, because the anonymous listener cannot capture the
            // changing i.
            final int j = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DetailNews.this, FullImageView.class);
                    Bundle b = new Bundle();
                    // The viewer receives the whole path array plus the tapped position, along
                    // with the same URL prefix used below to load each thumbnail.
                    b.putStringArray("Imagepart", Imageparts);
                    b.putInt("position", j);
                    b.putBoolean("viewpager", true);
                    b.putString("url", "https://agency.example/request/image/url?path=");
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

            Glide.with(imageView)
                    .load("https://agency.example/request/image/url?path=" + Imageparts[i])
                    .placeholder(R.drawable.load3)
                    .error(R.drawable.no_image2)
                    .centerCrop()
                    .fitCenter()
                    .into(imageView);

            layoutAdd.addView(imageView);
        }


    }

    /**
     * Field initializers run at construction, so this empty default is replaced in onCreate before
     * any later use.
     */
    private String photoBanner = "";

    @Override
    public void onResume() {
        super.onResume();

        if (intentData != null) {
            // Only notification-launched intents fetch the description; this runs on every resume,
            // including a return from the image viewer, so the text is fetched again each time.
            if (intentData.getAction() != null && intentData.getAction().equals("notificationaction")) {
                getDescription(news_id);
            }
        }
    }

    private void getDescription(final String info_id) {
        // A new RequestQueue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://cms.agency.example/mobileapp/getnews_description.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                summary = response;
                // Two-character breaks are replaced before single ones, so "a\r\nb" becomes "a<br
                // />b" and not "a<br /><br />b".
                summary = summary.replace("\r\n", "<br />").replace("\n\r", "<br />");
                summary = summary.replace("\n", "<br />").replace("\r", "<br />");
                tvDescNews.setText(Html.fromHtml(summary));
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, which leaves the summary from the extras on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("info_id", info_id);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Queues the first attached file with the system DownloadManager, which shows a notification
     * and keeps it after the download completes.
     */
    public void onDownload(View view) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://cms.agency.example/storage/app/store/doc/" + filepath.split(";")[0]));
        request.setTitle("File Download");
        request.setDescription("File is being download....");
        if (!filepath.equals("")) {
            // filepath may hold several names separated by ";". Only the first one is downloaded,
            // and it gives the saved file name in Downloads.
            String[] a = filepath.split(";");
            Log.e("filepath", a[0]);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // The saved name comes from the URL of the first entry, for example
            // "report.pdf;notes.doc" saves "report.pdf" into the public Downloads folder.
            String nameOfFile = URLUtil.guessFileName("https://cms.agency.example/storage/app/store/doc/" + a[0], null, MimeTypeMap.getFileExtensionFromUrl("https://cms.agency.example/storage/app/store/doc/" + filepath));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nameOfFile);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, is handled as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!fromAdapter) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity to the top and removes activities above
            // it; the intent carries action NOTIF_BACK_NEWS.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(NOTIF_BACK_NEWS);
            startActivity(intent);

            finish();

        } else {
            super.onBackPressed();
        }
    }

    public enum Day {
        ច័ន្ទ, អង្គារ, ពុធ, ព្រហស្បតិ៏, សុក្រ, សៅរ៏, អាទិត្យ
    }

    public void actionShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text is a web link built from news_id, with the title as subject.
        intent.putExtra(Intent.EXTRA_TEXT, "https://www.agency.example/news/detail/" + news_id);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Open File"));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imgLowerCase:
                // Starting from 16, four taps down reach 12 and two taps up reach 18; taps beyond
                // either limit return without changing the size.
                if (fontSize <= 12) {
                    return;
                }
                fontSize = fontSize - 1;
                tvDescNews.setTextSize(fontSize);
                break;
            case R.id.imgUpperCase:
                if (fontSize >= 18) {
                    return;
                }
                fontSize = fontSize + 1;
                tvDescNews.setTextSize(fontSize);
                break;
            case R.id.favorite:
                // Each branch sets clickable_store to false during its database calls and back to
                // true afterwards.
                if (check_store) {
                    if (clickable_store) {
                        clickable_store = false;
                        imgFavorite.setImageResource(R.drawable.detailstore);
                        check_store = false;
                        moiDatabaseAdapter.deleteNews(news_id);
                        clickable_store = true;

                    }
                } else {
                    if (clickable_store) {
                        clickable_store = false;
                        imgFavorite.setImageResource(R.drawable.detailstore2);
                        // The store row is written before the news row so that its id is available
                        // for the rollback below.
                        sqliteIdStore = moiDatabaseAdapter.insertDataStore("" + title, "1", "" + news_id); //insert table store
                        sqliteIdNews = moiDatabaseAdapter.insertDataToTableNews(news_id,
                                photopath, filepath,
                                videolink,
                                title,
                                post_date,
                                published_date,
                                original_number,
                                notification,
                                headline,
                                banner,
                                summary, source);//insert table news

                        // On failure the store row is taken out again, the empty icon is restored
                        // and check_store stays false, so the next tap tries to insert again.
                        if (sqliteIdNews < 0) {
                            moiDatabaseAdapter.deleteStore(sqliteIdStore);
                            imgFavorite.setImageResource(R.drawable.detailstore);
                            Toast.makeText(DetailNews.this, "fail save data", Toast.LENGTH_SHORT).show();
                            clickable_store = true;
                            break;
                        }
                        // check_store becomes true only after both inserts have succeeded.
                        check_store = true;
                        clickable_store = true;

                    }
                }
                break;
            case R.id.share:
                // The share icon and the share label both open the same chooser.
                actionShare();
                break;
            case R.id.tvShare:
                actionShare();
                break;

        }
    }
}
