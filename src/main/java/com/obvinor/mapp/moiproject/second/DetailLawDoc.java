/*
 * Shows one law or document record that arrives through Intent extras, and lets the user resize
 * its summary, save or remove it as a favorite in local SQLite storage, share a web link to it,
 * view its image full screen, and download and open its file. onCreate reads the extras, fills the
 * views and works out where the download belongs in the public Downloads folder. The download icon
 * either opens an existing copy through openDocFile or starts downloadTask, which writes the file
 * on a background thread and then offers to open it. The activity fields pd, file and imgDownload
 * are shared between the activity and that task.
 */
package com.obvinor.mapp.moiproject.second;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obvinor.mapp.moiproject.MainActivity;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter;
import com.obvinor.mapp.moiproject.image.FullImageView;
import com.obvinor.mapp.moiproject.other.UnicodeFont;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Also acts as the click listener for the smaller-text, larger-text, favorite and share icons; the
 * image and download icons get their own anonymous listeners.
 */
public class DetailLawDoc extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView tvToolbar;
    TextView tvTitle, tvDesc, tvTtitleType;
    ImageView img, imgLowerCase, imgUpperCase, imgFavorite, imgShare, imgDownload;
    TextView tvOrNumber, tvSource, tvDate;
    private View lineDownload;

    /**
     * Used to check, insert and delete the saved rows for this document, all keyed by doc_id.
     */
    MoiDatabaseAdapter moiDatabaseAdapter;
    /**
     * Row id of the favorites entry, kept so that entry can be removed again if the detail-row
     * insert fails.
     */
    private long sqliteIdStore;
    private long sqliteIdLawDoc;
    /**
     * Summary text size in sp, starting at 16; onClick keeps it between 12 and 18.
     */
    private int fontSize = 16;
    /**
     * Each starts as an empty string, but Bundle.getString returns null for an absent key, so a
     * value read from extras can be null.
     */
    private String doc_id = "", title = "", post_date = "", published_date = "", original_number = "";
    private String summary = "", source = "", doc_type = "", photopath = "", filepath = "",
            showdate = "",titleType="";
    /**
     * clickable_store blocks the favorite toggle while a click is being handled; check_store
     * tracks whether this document is currently saved.
     */
    private boolean clickable_store = true;
    private boolean check_store = false;
    private AdView mAdView;
    /**
     * Action put on the intent to MainActivity in onBackPressed, so MainActivity can tell the
     * return came from this screen.
     */
    public static final String NOTIF_BACK_DOC="notif_back_doc";
    /**
     * Stays true only when there are no extras; with extras, a missing "fromAdapter" key reads as
     * false and back navigation then goes to MainActivity.
     */
    private boolean fromAdapter=true;
    private ProgressDialog pd;
    /**
     * nameOfFile is the guessed download name, path its location under the public Downloads folder
     * and file the File for it; all three are set once in onCreate.
     */
    String nameOfFile,path;
    File file;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first so the saved-state check inside the extras block can use it.
        moiDatabaseAdapter = new MoiDatabaseAdapter(DetailLawDoc.this);
        setContentView(R.layout.activity_detail_law_doc);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = findViewById(R.id.detailToolbar);
        tvToolbar = findViewById(R.id.titleToolbar);

        img = findViewById(R.id.LawDocImage);
        imgDownload=findViewById(R.id.imgDownload);
        tvTitle = findViewById(R.id.detailDocTitle);
        tvDesc = findViewById(R.id.desc);
        imgLowerCase = findViewById(R.id.detailLowercase);
        imgUpperCase = findViewById(R.id.detailDocUppercase);
        imgFavorite = findViewById(R.id.detailDocStore);
        imgShare = findViewById(R.id.detailDocShare);
        tvOrNumber =  findViewById(R.id.original_number);
        tvSource =  findViewById(R.id.source);
        tvDate =  findViewById(R.id.date);
        lineDownload=findViewById(R.id.lineDownload);
        tvTtitleType=findViewById(R.id.titleType);

        imgLowerCase.setOnClickListener(this);
        imgUpperCase.setOnClickListener(this);
        imgFavorite.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            titleType=extras.getString("type_doc");
            doc_id = extras.getString("doc_id");
            Log.e("TA",doc_id);
            title = extras.getString("title");
            post_date = extras.getString("post_date");
            published_date = extras.getString("published_date");
            original_number = extras.getString("original_number");
            summary = extras.getString("summary");
            source = extras.getString("source");
            doc_type = extras.getString("doc_type");
            photopath = extras.getString("photopath");
            filepath= extras.getString("filepath");
            fromAdapter=extras.getBoolean("fromAdapter");
            // The concatenation turns a missing "date2" into the text "null" rather than a null
            // reference.
            showdate ="" + extras.getString("date2");
            String tooltitle = "";
            // A title of 20 or more characters is cut to its first 20 plus " .....", so a
            // 35-character title shows 20 characters and the dots; a 12-character title is shown
            // whole, and an empty one gets the fixed default.
            if (!title.isEmpty()) {
                if (title.length() >= 20) {
                    tooltitle = title.substring(0, 20) + " .....";
                } else {
                    tooltitle = title;
                }
            }else {
                tooltitle="ច្បាប់និងឯកសារ";
            }
            tvToolbar.setText(tooltitle);
            // The download icon and its divider are hidden when the path is empty or contains the
            // text "null".
            if (filepath.isEmpty()||filepath.contains("null")){
                imgDownload.setVisibility(View.GONE);
                lineDownload.setVisibility(View.GONE);
            }

            // A document already in the database opens in the saved state, with the filled icon
            // and check_store true.
            if (moiDatabaseAdapter.CheckIsDataAlreadyInDBLawDoc(doc_id)) {
                check_store = true;
                imgFavorite.setImageResource(R.drawable.detailstore2);
            }
        }
        tvTtitleType.setText(titleType);
        tvTitle.setText(title);
        tvTitle.setTypeface(UnicodeFont.getKHFont(DetailLawDoc.this));
        // This replaces the typeface set just above; the UnicodeFont typeface applied again after
        // the description is the one that stays on the title.
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // toString drops the HTML spans, so plain text is shown. Below API 24 the one-argument
            // fromHtml does the same.
            tvDesc.setText(Html.fromHtml(summary, Html.FROM_HTML_MODE_LEGACY).toString());
        } else {
            tvDesc.setText(Html.fromHtml(summary).toString());
        }
        tvTitle.setTypeface(UnicodeFont.getKHFont(DetailLawDoc.this));
        tvSource.setText(source);
        tvOrNumber.setText(original_number);
        tvDate.setText(showdate);

        //action bar
        setSupportActionBar(toolbar);
        // The built-in title is hidden because tvToolbar shows the shortened title; home-as-up
        // makes the arrow reach onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String url="https://moicms.interior.gov.kh/storage/app/store/doc/"+filepath;
        // guessFileName normally takes the last path segment, so a filepath of "a/b.pdf" gives the
        // name "b.pdf" in the Downloads folder.
        nameOfFile = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/"
                + nameOfFile;
        file= new File(path);
        // A file of the same name already present tints the icon with the primary color; the
        // download click uses the same check to open instead of download.
        if (file.exists()) {
            imgDownload.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        }

        // Glide loads asynchronously, showing the placeholder while loading and the error drawable
        // if the load fails.
        Glide.with(this)
                .load("https://interior.gov.kh/request/doc/url?path="+photopath)
                .placeholder(R.drawable.load3)
                .error(R.drawable.no_image2)
                .into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-screen viewer gets the photo path, a base URL and viewpager false, so
                // it shows this single image.
                Intent i = new Intent(DetailLawDoc.this, FullImageView.class);
                Bundle b = new Bundle();
                b.putString("Image", photopath);
                b.putBoolean("viewpager",false);
                b.putString("url","https://interior.gov.kh/request/image/");
                i.putExtras(b);
                startActivity(i);
            }
        });
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasPermissions returns true below API 23, so older devices go straight to
                // opening or downloading.
                if (CheckPermission.hasPermissions(DetailLawDoc.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (file.exists()){
                        openDocFile();
                    }else {
                        new downloadTask("https://interior.gov.kh/request/doc/"+filepath,nameOfFile).execute();
                    }
                }else {
                    // Asks for both storage permissions under request code 2017; the download only
                    // starts on a later tap once they are granted.
                    ActivityCompat.requestPermissions(DetailLawDoc.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},2017);
                }
            }
        });
    }
    /**
     * Builds a view intent for file typed as PDF: above API 23 it uses a FileProvider content URI
     * with the package name as authority, otherwise a file URI. The read grant lets the chosen app
     * read a content URI, and when no app can handle it the exception is ignored, so the tap does
     * nothing.
     */
    private void openDocFile(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(DetailLawDoc.this, "com.obvinor.mapp.moiproject", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/pdf");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(Intent.createChooser(intent, "Open File"));
        } catch (ActivityNotFoundException ignored) {
        }
    }
    /**
     * Back goes to MainActivity with clear-top and NOTIF_BACK_DOC when fromAdapter is false,
     * finishing this screen; otherwise it behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (!fromAdapter){
            Intent intent=new Intent(DetailLawDoc.this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(NOTIF_BACK_DOC);
            startActivity(intent);
            finish();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Every menu item, including the up arrow, is treated as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detailLowercase:
                // From the default 16, four taps of the smaller icon give 15, 14, 13 and 12;
                // further taps return without change.
                if (fontSize <= 12) {
                    return;
                }
                fontSize = fontSize - 1;
                tvDesc.setTextSize(fontSize);
                break;
            case R.id.detailDocUppercase:
                // The upper bound works the same way, so two taps from 16 reach 18 and stop there.
                if (fontSize >= 18) {
                    return;
                }
                fontSize = fontSize + 1;
                tvDesc.setTextSize(fontSize);
                break;
            case R.id.detailDocStore:
                // Removing a saved document resets the icon and flag first, then deletes the rows
                // by doc_id.
                if (check_store) {
                    if (clickable_store) {
                        clickable_store = false;
                        imgFavorite.setImageResource(R.drawable.detailstore);
                        check_store = false;
                        moiDatabaseAdapter.deleteLawDoc(doc_id);
                        clickable_store = true;
                    }
                } else {
                    if (clickable_store) {
                        clickable_store = false;
                        imgFavorite.setImageResource(R.drawable.detailstore2);
                        // The favorites row uses type "2". Only the detail row id is checked, and
                        // on failure the favorites row is taken out again, the icon reverts and
                        // check_store stays false.
                        sqliteIdStore = moiDatabaseAdapter.insertDataStore
                                ("" + title, "2", "" +doc_id);
                        sqliteIdLawDoc = moiDatabaseAdapter.insertDataToTableDoc(doc_id, title, post_date,
                                published_date, original_number, summary, source, doc_type, photopath,filepath,titleType);
                        // A negative id from the detail insert is treated as failure.
                        if (sqliteIdLawDoc < 0) {
                            moiDatabaseAdapter.deleteStore(sqliteIdStore);
                            imgFavorite.setImageResource(R.drawable.detailstore);
                            Toast.makeText(DetailLawDoc.this, "fail save data", Toast.LENGTH_SHORT).show();
                            clickable_store = true;
                            return;
                        } else {
                            check_store = true;
                            clickable_store = true;
                        }
                    }
                }
                break;
            case R.id.detailDocShare:
                actionShare();
                break;
        }
    }

    /**
     * Shares a plain-text link built from doc_id, with the title as subject, through a chooser.
     */
    public void actionShare() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        i.putExtra(Intent.EXTRA_TEXT, "https://www.interior.gov.kh/document/detail/" + doc_id);
        i.setType("text/plain");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "Open File"));
    }
    /**
     * Only the download click in this activity uses this helper.
     */
    private static class CheckPermission {
        /**
         * Returns true if the Context has access to all the given permissions.
         */
        public static boolean hasPermissions(Context context, String... permissions) {
            // A null context or permission list, or an API level below 23, also yields true,
            // because the loop is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
    /**
     * Runs the download off the main thread; onPreExecute, onProgressUpdate and onPostExecute run
     * on the main thread and share the activity's pd dialog.
     */
    private class downloadTask extends AsyncTask<String, Integer, String> {
        private String urlDownload;
        private String nameOfFile;

        public downloadTask(String urlDownload,String nameOfFile) {
            this.urlDownload = urlDownload;
            this.nameOfFile=nameOfFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DetailLawDoc.this);
            // Starts indeterminate until the first progress value arrives.
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The first progress update switches the dialog to a percentage with a matching
            // message.
            pd.setIndeterminate(false);
            pd.setProgress(values[0]);
            pd.setMessage(values[0] + "% Downloading");
        }

        @Override
        protected String doInBackground(String... arg0) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlDownload);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "establish";
                }
                // A length of -1 means unknown; then no progress is published and the dialog stays
                // indeterminate.
                int fileLength = connection.getContentLength();

                input = connection.getInputStream();
                output = new FileOutputStream(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/"
                        + nameOfFile);

                // Copies in 4096-byte chunks, checking for cancellation before each write.
                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // For a 10,000-byte file, after 4096 bytes total * 100 / 10000 gives 40; total
                    // is a long, so the multiplication cannot overflow an int on large files.
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Runs on every return path, including the early "establish" and cancel returns,
                // closing the output before the input and then disconnecting.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            return "OK";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("establish")) {
                Toast.makeText(DetailLawDoc.this, "Connection establish", Toast.LENGTH_SHORT).show();
            } else if (!result.equals("OK")) {
                // Any failure deletes the partial file, so the existence checks do not treat it as
                // downloaded.
                File file=new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/"
                        + nameOfFile);
                file.delete();
            }else {
                // On success the icon is tinted and a dialog offers to open the file; openDocFile
                // uses the activity's file, built from the same name the task wrote to.
                imgDownload.setColorFilter(ContextCompat.getColor(DetailLawDoc.this,R.color.colorPrimary));
                new AlertDialog.Builder(DetailLawDoc.this)
                        .setTitle("ច្បាប់និងឯកសារ")
                        .setMessage("ច្បាប់និងឯកសារទាញយកបានជោគជ័យ")
                        .setPositiveButton("បើក", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                openDocFile();
                            }})
                        .setNegativeButton("ចាកចេញ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(R.drawable.ic_law_doc2)
                        .show();

            }
            // The dialog is dismissed on all three outcomes.
            pd.dismiss();
        }
    }
}
