/*
 * Builds a report from a form (title, description, name, phone, location address) plus any number
 * of photos and videos, and posts it as one multipart HTTP request. Picked media go through
 * onActivityResult, which resolves a file path, stores it in an image or video map under a
 * time-based key, and adds a thumbnail to mediaContainer tagged with the same key; removeMedia
 * uses that key to drop both the map entry and the thumbnail. Network-provider location fixes are
 * reverse-geocoded into the address field. The upload button validates the form, copies the fields
 * into report, and starts BackTaskUploadReport, which reads both maps off the main thread. The
 * checkableUpload flag blocks a second upload until the task's result has been handled.
 */
package com.obvinor.mapp.moiproject;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.location.Location;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.obvinor.mapp.moiproject.other.PopmenuListAdapterModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadReport2 extends AppCompatActivity{
    /**
     * Media-source picker dialog, kept in a field so ItemList can tell whether it is still showing
     * and cancel it.
     */
    private AlertDialog dialog;
    private AppCompatActivity context;
    private Toolbar toolbar;

    /**
     * Only read in onPostExecute; while it is true, a successful response leaves the form
     * untouched and does not reset checkableUpload.
     */
    private boolean infoUploading=false;

    private LinearLayout parentLinear,layoutAdd;

    private EditText edtName, edtPhone, edtDescription, edtTitle;
    private TextView tvTitle, tvDescribe, tvName,tvMustName,tvMustTitle,tvMustDescibe;
    private EditText txtCurrentLocationAddress;
    private LinearLayout mediaContainer;
    private Button btnUpload;
    private ImageView btnadd;
    private ProgressBar progressbar;
    /**
     * Request codes that onActivityResult uses to tell gallery and camera results, and image and
     * video results, apart.
     */
    private final int REQUEST_CODE_GA = 10;
    private final int REQUEST_CODE_CA = 11;
    private final int REQUEST_CODE_CA_VIDEO = 12;
    private final int REQUEST_CODE_GA_VIDEO = 13;
    /**
     * Passed to previewMedia to choose between the image and the video preview.
     */
    private int IMAGE_MEDIA = 1;
    private int VIDEO_MEDIA = 2;

    /**
     * Image and video paths keyed by the millisecond timestamp of the pick, which is also the
     * thumbnail's view tag. A put with an existing key replaces that path.
     */
    private HashMap<String,String> mapImageFilePaths;
    private HashMap<String,String> mapVideoFilePaths;
    private android.location.LocationListener locationListener;

    /**
     * Fallback coordinates that displayCurrentLocationAddress geocodes until the first location
     * fix overwrites them.
     */
    private double cLocationLat = 11.580022;
    private double cLocationLng = 104.898330;
    /**
     * user_id keeps "0" unless onStart finds an officer_id in the launching intent; it is sent as
     * the "userid" part.
     */
    private String user_info = "", user_id = "0";
    /**
     * Holds the form values copied in uploadReport, so the background task reads a snapshot
     * instead of the live views.
     */
    private ClsReport report;
    /**
     * Cleared before an upload starts and set again by onPostExecute, so repeated taps while a
     * request is in flight only show a toast.
     */
    private boolean checkableUpload=true;

    /**
     * Wires the form, the add-media and upload buttons, and the text watchers, then starts
     * location updates. Permissions are requested here only on API 23 and above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_report2);

        context = this;
        report = new ClsReport();

        toolbar = findViewById(R.id.uploadToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The permission answer arrives asynchronously, so fetchLocation, called at the end of
        // this method, can still find location permission missing on a first run and register
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        parentLinear=findViewById(R.id.parentLinear);

        tvMustName=findViewById(R.id.mustName);
        tvName = findViewById(R.id.name);

        tvMustTitle=findViewById(R.id.mustTitle);
        tvTitle=findViewById(R.id.title);

        tvMustDescibe=findViewById(R.id.mustDescribe);
        tvDescribe=findViewById(R.id.describe);

        // Looked up through the context field, which is this activity, so it behaves like the
        // plain findViewById calls around it.
        txtCurrentLocationAddress = context.findViewById(R.id.txtReportLocationAddress);

        edtName = findViewById(R.id.txtname);
        edtPhone = findViewById(R.id.txtphone);
        edtDescription = findViewById(R.id.txtdesscription);
        edtTitle = findViewById(R.id.txttitle);
        mediaContainer = findViewById(R.id.media_container);
        btnadd = findViewById(R.id.btnAdd);
        btnUpload = findViewById(R.id.btnUpload);
        progressbar = findViewById(R.id.progress);

        // Determinate 0 to 100 scale, matching the percentages that BackTaskUploadReport
        // publishes.
        progressbar.setMax(100);
        progressbar.setIndeterminate(false);

        // Maps must exist before onActivityResult or the upload task touch them.
        mapImageFilePaths=new HashMap<>();
        mapVideoFilePaths=new HashMap<>();

        layoutAdd=findViewById(R.id.layoutAdd);

        btnadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPhoto();
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the keyboard before validating, so a failed check can reopen it on the
                // field that needs input.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // checkableUpload is only cleared when validation passes, so a rejected form can
                // be resubmitted at once.
                if (checkableUpload){
                    if(checkValidationUpload()){
                        checkableUpload=false;
                        uploadReport();
                    }
                }else{
                    Toast.makeText(UploadReport2.this,"on Uploading",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Text watchers must be attached before the user types so that error styling clears as
        // soon as a field is filled.
        checkConditionTextChange();
        fetchLocation();
    }

    /**
     * Checks the title first, then the description, and stops at the first empty one. It marks
     * that field's label red, shows its required marker, swaps its background, focuses it, shows
     * the keyboard and toasts, then returns false. The name field does not affect the result, and
     * whitespace-only text counts as filled.
     */
    public boolean checkValidationUpload(){

        final String title=edtTitle.getText().toString();
        final String description=edtDescription.getText().toString();
        final String name=edtName.getText().toString();

        if(title.isEmpty()){
            tvTitle.setTextColor(Color.parseColor("#e22e2e"));
            tvMustTitle.setVisibility(View.VISIBLE);
            edtTitle.setBackgroundResource(R.drawable.uploadedit2);
            edtTitle.setFocusable(true);
            edtTitle.setFocusableInTouchMode(true);
            edtTitle.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtTitle, InputMethodManager.SHOW_IMPLICIT);
            Toast.makeText(context,"Title cannot be blank",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(description.isEmpty()){
            tvDescribe.setTextColor(Color.parseColor("#e22e2e"));
            tvMustDescibe.setVisibility(View.VISIBLE);
            edtDescription.setBackgroundResource(R.drawable.uploadedit2);
            edtDescription.setFocusable(true);
            edtDescription.setFocusableInTouchMode(true);
            edtDescription.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtDescription, InputMethodManager.SHOW_IMPLICIT);
            Toast.makeText(context,"Description cannot be blank",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(name.isEmpty()){
        }
        return true;
    }

    /**
     * Each watcher restores a field's normal label color, marker and background once it holds any
     * text. Emptying the field again does not bring the error styling back; only
     * checkValidationUpload applies it.
     */
    public void checkConditionTextChange(){
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!edtName.getText().toString().isEmpty()){
                    tvName.setTextColor(Color.parseColor("#000000"));
                    tvMustName.setVisibility(View.GONE);
                    edtName.setBackgroundResource(R.drawable.uploadedit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}

        });

        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!edtTitle.getText().toString().isEmpty()){
                    tvTitle.setTextColor(Color.parseColor("#000000"));
                    tvMustTitle.setVisibility(View.GONE);
                    edtTitle.setBackgroundResource(R.drawable.uploadedit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}

        });

        edtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!edtDescription.getText().toString().isEmpty()){
                    tvDescribe.setTextColor(Color.parseColor("#000000"));
                    tvMustDescibe.setVisibility(View.GONE);
                    edtDescription.setBackgroundResource(R.drawable.uploadedit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}

        });
    }

    /**
     * The list built by getList becomes the dialog body; tapping an entry is handled by ItemList,
     * which also closes this dialog.
     */
    public void selectPhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(getList());
        dialog = builder.create();
        dialog.show();
    }

    //list of media sources (photo/video from camera or gallery)
    private ListView getList() {
        ListView lv = new ListView(context);
        lv.setSelector(R.drawable.selection_style);
        lv.setOnItemClickListener(new ItemList());
        // ItemList matches these exact labels by suffix, so any change here must be made there
        // too.
        String[] items = new String[]{
                "រូបភាពពី Camera","រូបភាពពី Gallery","វីដីអូពី Camera","វីដីអូពី Gallery"
        };
        lv.setAdapter(new PopmenuListAdapterModel(context, R.layout.popuplist, R.id.text, items));

        return lv;
    }

    /**
     * Gallery image pick; the result comes back with REQUEST_CODE_GA and its content Uri is
     * resolved by getMediaFilePath.
     */
    public void selectFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GA);

    }

    /**
     * Any video type through ACTION_GET_CONTENT, so the returned Uri may be a document Uri, which
     * is why video results go through generatePath.
     */
    public void selectVideoFromGallery() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_GA_VIDEO);
    }

    /**
     * Camera image capture; only results whose Intent carries a data Uri are handled in
     * onActivityResult.
     */
    public void selectFromCamera() {
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(photoCaptureIntent, REQUEST_CODE_CA);
    }

    private void recordVideo(){
        Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A quality extra of 1 asks the camera app for high-quality video, so files can be large
        // for the multipart upload.
        videoCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(videoCaptureIntent, REQUEST_CODE_CA_VIDEO);
    }

    /**
     * Results without an Intent or without a data Uri, such as a cancelled pick, are ignored.
     * Images are resolved through the MediaStore DATA column, videos through generatePath with its
     * fallbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( (requestCode == REQUEST_CODE_GA || requestCode == REQUEST_CODE_CA) && data != null && data.getData() != null) {
            String imagePath = getMediaFilePath(data);
            // The current time in milliseconds becomes the key that ties the map entry, the
            // thumbnail tag and the delete action together.
            String key=""+System.currentTimeMillis();
            mapImageFilePaths.put(key,imagePath);

            displayImage(key,imagePath);
        }else  if((requestCode== REQUEST_CODE_CA_VIDEO || requestCode == REQUEST_CODE_GA_VIDEO) && data != null && data.getData() != null){

            // The application context is passed in, and the resolved path may be a raw Uri path
            // when no lookup finds a file.
            String realPath = generatePath(data.getData(), getApplicationContext());

            String key=""+System.currentTimeMillis();
            mapVideoFilePaths.put(key,realPath);
            displayVideo(key,realPath);
        }
    }

    /**
     * Adds a clickable 130 by 130 thumbnail that opens previewMedia, then writes the downscaled
     * bitmap back over the picked file. The file later uploaded is therefore the shrunken PNG. If
     * decoding yields no bitmap, the empty thumbnail is still added, and the compress call throws
     * into the catch, leaving the file unchanged.
     */
    public void displayImage(final String key,final String imagePath){
        try {
            Bitmap bitmap = null;
            ImageView imgView = new ImageView(context);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    previewMedia(key,imagePath,IMAGE_MEDIA);
                }
            });
            imgView.setPadding(5, 2, 2, 2);
            // Fixed 130 pixel square with weight 1, so thumbnails share the container's spare
            // width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    130,130, 1);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params.setMargins(10, 5, 0, 0);
            params.gravity = Gravity.CENTER;
            imgView.setLayoutParams(params);

            // Bounds of 400 by 300 only choose the sample factor, so the result can still exceed
            // them. For example, a 1200 by 1000 photo gives a factor of 4 and decodes to about 300
            // by 250.
            bitmap = ShrinkBitmap(imagePath, 400, 300);
            imgView.setImageBitmap(bitmap);
            imgView.setTag(key);
            mediaContainer.addView(imgView);

            // overwrite the original file with the downscaled image
            FileOutputStream out = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes: the first reads only the image size, the second decodes using a
     * whole-number sample factor taken from the larger of the two ratios.
     */
    private Bitmap ShrinkBitmap(String file, int width, int height){
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight, and the
        // bitmap it returns is discarded.
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);

        // Ratios are rounded up. For an 800 by 1600 image against 400 by 300, the width gives
        // ceil(2.0)=2 and the height ceil(5.33)=6, so 6 is used.
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        // Images already within both bounds keep the default sample factor and are decoded at full
        // size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        // Must be reset, or the second decode would again return only bounds.
        bmpFactoryOptions.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
        return bitmap;
    }

    /**
     * Builds a micro thumbnail from the video file, stamps "video" on it in white, and adds it to
     * the media row with the key as tag so previewMedia and removeMedia can find it.
     */
    public void displayVideo(final String key,final String videoPath){
        Bitmap myBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        // A video without a readable frame gets a blank frame of the same kind, still labelled.
        if (myBitmap == null)
            myBitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        // The canvas draws onto the thumbnail itself, so the label is burned into the same bitmap
        // the ImageView shows.
        Canvas canvas = new Canvas(myBitmap);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(12);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The thumbnail is drawn onto its own canvas with SRC_OVER, so its pixels stay the same
        // and only the following text changes the image.
        canvas.drawBitmap(myBitmap, 0, 0, paint);
        // The text baseline is at y=10 with the default text size, so the label sits at the
        // top-left corner.
        canvas.drawText("video", 10, 10, paint);

        ImageView imgView = new ImageView(context);
        imgView.setImageBitmap(myBitmap);

        imgView.setPadding(1, 2, 2, 2);
        // Fixed 200 pixel width and full container height, unlike the weighted square image
        // thumbnails.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        imgView.setLayoutParams(params);
        try {
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    previewMedia(key, videoPath, VIDEO_MEDIA);
                }
            });
            imgView.setTag(key);
            mediaContainer.addView(imgView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inflates one layout holding both a VideoView and an ImageView and shows only the one that
     * matches mediaType. The DELETE button removes the item by key, and OK only closes the dialog.
     */
    public void previewMedia(final String key, final String mediaPath, final int mediaType){
        LayoutInflater li = getLayoutInflater();
        LinearLayout videoLayout = (LinearLayout) li.inflate(R.layout.dialog_video, null);
        VideoView vViewPreview = videoLayout.findViewById(R.id.videoPreview);
        ImageView imageView = videoLayout.findViewById(R.id.imagePreview);

        // Videos play from their file path; images are decoded at full size from the file, which
        // displayImage has already downscaled.
        if(mediaType == VIDEO_MEDIA) {
            imageView.setVisibility(View.GONE);
            vViewPreview.setVisibility(View.VISIBLE);
            vViewPreview.setVideoPath(mediaPath);
            vViewPreview.start();
        }else {
            vViewPreview.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitmapFactory.decodeFile(mediaPath));
        }
        // DELETE dismisses first and then calls removeMedia, so the thumbnail that opened this
        // dialog is also removed from the row.
        AlertDialog mediaDialog = new AlertDialog.Builder(UploadReport2.this).setTitle("").setView(videoLayout)
                .setNegativeButton("DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        removeMedia(key);
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create();
        mediaDialog.show();
        vViewPreview.start();
    }

    /**
     * Reads the DATA column for the first row of the returned Uri. Any failure, including a null
     * cursor or a missing column, is caught and leaves the empty string, which is still stored and
     * later becomes a File in the upload.
     */
    public String getMediaFilePath(Intent data){
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // Get the cursor
        String imgPath = "";
        if(selectedImage!=null){
            try {
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                // Get the column index of MediaStore.Images.Media.DATA
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                // Gets the String value in the column
                imgPath = cursor.getString(columnIndex);
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Returns the empty string when the Intent has no Uri or the lookup failed.
        return imgPath;
    }

    /**
     * Tries three sources in order: the document-id lookup on API 19 and above, then the DATA
     * column of the Uri itself, then the Uri's own path as the last resort.
     */
    public String generatePath(Uri uri, Context context) {
        String filePath = null;
        // generateFromKitkat returns null for any Uri that is not a document Uri, which sends
        // those to the plain query below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            filePath = generateFromKitkat(uri, context);
        }

        if (filePath != null) {
            return filePath;
        }

        // getColumnIndexOrThrow throws if the provider has no DATA column; nothing here catches
        // that.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }

        // For a Uri with no DATA value this returns the path part of the Uri, which for content
        // Uris is not a file system path.
        return filePath == null ? uri.getPath() : filePath;
    }

    /**
     * Resolves a document Uri to a file path by looking up its numeric id among external video
     * media; any non-document Uri returns null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String generateFromKitkat(Uri uri, Context context) {

        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {

            String wholeID = DocumentsContract.getDocumentId(uri);

            // Expects a document id of the form "prefix:id" and uses only the part after the first
            // colon as the media _ID. Any other id is left to the caller's own lookup.
            if (!wholeID.contains(":"))
                return null;
            // With an id such as "video:42" this yields "42".
            String id = wholeID.split(":")[1];

            // Always queries the video table, which matches this method only being reached from
            // video results.
            String[] column = { MediaStore.Video.Media.DATA };
            String sel = MediaStore.Video.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{ id }, null);
            if (cursor == null)
                return null;

            int columnIndex = cursor.getColumnIndex(column[0]);

            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }

    /**
     * Handles a tap in the media-source list: it darkens the row, cancels the picker dialog, and
     * starts the matching camera or gallery intent by comparing the row's label.
     */
    private class ItemList implements android.widget.AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> a, View v, int i, long l) {
            // Taps that arrive after the dialog has closed are ignored, so one pick starts at most
            // one intent.
            if (dialog != null && dialog.isShowing()) {
                ViewGroup vl = (ViewGroup) v;
                vl.setBackgroundColor(Color.BLACK);
                dialog.cancel();
                TextView textView = vl.findViewById(R.id.text);
                String text = textView.getText().toString();
                // Labels are compared by suffix against the same strings getList shows; a label
                // that matches none does nothing.
                if (text.endsWith("រូបភាពពី Camera")) {
                    selectFromCamera();
                } else  if(text.endsWith("រូបភាពពី Gallery")){
                    Log.e("Home", "From gallery");
                    selectFromGallery();
                }else  if(text.endsWith("វីដីអូពី Camera")){
                    recordVideo();
                }
                else if (text.endsWith("វីដីអូពី Gallery")){
                    selectVideoFromGallery();
                }
            }
        }
    }

    /**
     * The toolbar enables only the up button, so any selected item is handled as back navigation.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers network-provider updates with zero minimum time and distance; each fix replaces
     * the stored coordinates and starts a new reverse-geocode. The listener is kept in a field so
     * onDestroy can unregister it.
     */
    public void fetchLocation(){
        Log.e("Location", "Location");
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        locationListener = new android.location.LocationListener() {
            public void onLocationChanged(Location location) {
                cLocationLng = location.getLongitude();
                cLocationLat = location.getLatitude();
                displayCurrentLocationAddress();
            }
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }
            public void onProviderEnabled(String provider) {

            }
            public void onProviderDisabled(String provider) {

            }
        };

        // Without either location permission nothing is registered and the fallback coordinates
        // remain, but onDestroy still removes the listener, since it is already assigned.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            // A missing or disabled network provider can throw here; the exception is printed and
            // the form works without location.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** The location updates that fetchLocation asked for end with the screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationListener != null)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    /**
     * Passes the current coordinates to LocationAddress with a GeocoderHandler, which writes the
     * address into the form.
     */
    public void displayCurrentLocationAddress(){
        LocationAddress locationAddress = new LocationAddress();
        locationAddress.getAddressFromLocation(cLocationLat, cLocationLng,
                context, new GeocoderHandler());
    }

    /**
     * Copies the form into report on the main thread before the background task starts, because
     * the task must not read views.
     */
    public void uploadReport(){
        report.setLocation(txtCurrentLocationAddress.getText().toString());
        report.setDescription(edtDescription.getText().toString());
        report.setName(edtName.getText().toString());
        report.setPhone(edtPhone.getText().toString());
        report.setTitle(edtTitle.getText().toString());

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the serial queue; the string argument is not used.
        new BackTaskUploadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Receives the geocoding result: a message with what equal to 1 carries the text under
     * "address", and anything else counts as no address.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            // Any other message code sets null, which setText turns into an empty field.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            // only fill the address if the user has not typed one
            if(txtCurrentLocationAddress.length()<1){
                txtCurrentLocationAddress.setText(locationAddress);
            }
        }
    }

    /**
     * Removes the key from both maps, since the key alone does not say whether it belongs to an
     * image or a video, then drops the thumbnail with the matching tag. Any exception is
     * swallowed.
     */
    public void removeMedia(String key){
        try {
            mapImageFilePaths.remove(key);
            mapVideoFilePaths.remove(key);
            // findViewWithTag returns null for an unknown key, and removeView with null falls into
            // the empty catch.
            mediaContainer.removeView(mediaContainer.findViewWithTag(key));
        }catch (Exception e){}
    }

    /**
     * Runs on every start, not only the first, so user_id is re-read from the launching intent
     * each time the screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null) {
            // Only intents with the action "uploadaction" carry user info; other launches keep
            // user_id as "0".
            if ("uploadaction".equals(intent.getAction())) {
                user_info = intent.getStringExtra("userinfo");
                if (user_info != null && !user_info.equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(user_info);
                        JSONObject jsonobject = jsonArray.getJSONObject(0);
                        // Expects a JSON array whose first object has "officer_id". On a parse
                        // error or a missing key, user_id keeps its earlier value.
                        user_id = jsonobject.getString("officer_id");
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    /**
     * Disables the form, posts the media files and text fields as one multipart request, reports
     * progress as a percentage, and on completion either resets the form and opens the thank-you
     * screen or shows an error. It then re-enables the form in every case.
     */
    private class BackTaskUploadReport extends AsyncTask<String, Integer, String> {
        /**
         * Set from the entity's content length before the request runs, and read by the progress
         * listener on each chunk.
         */
        long totalSize = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setProgress(0);
            progressbar.setVisibility(View.VISIBLE);

            // Disables only direct children of parentLinear; fields nested deeper in that layout
            // are not covered by this loop.
            for(int i=0;i<parentLinear.getChildCount();i++){
                parentLinear.getChildAt(i).setEnabled(false);
            }

            // Disabling the thumbnails stops their click listeners, so no preview or delete can
            // change the maps while doInBackground iterates them.
            for(int j=0;j<mediaContainer.getChildCount();j++){
                mediaContainer.getChildAt(j).setEnabled(false);
            }

            btnadd.setEnabled(false);
            txtCurrentLocationAddress.setEnabled(false);
        }
        /**
         * Images are sent as fileset[0..n-1] and videos as filesetvd[0..m-1], in HashMap iteration
         * order rather than the order they were picked, followed by six UTF-8 text parts. Any
         * exception, including an HTTP status of 300 or higher thrown by BasicResponseHandler,
         * yields null.
         */
        @Override
        protected String doInBackground(String... urls) {
            try {

                String response = "";
                HttpClient client = new DefaultHttpClient();
                HttpPost requestHttpPost = new HttpPost("https://reports.example/mobileapp/uploadreport_mobile1.php");
                // Percentage is bytes sent over total bytes; for example, 250000 of 1000000 bytes
                // gives 25.
                CustomMultiPartEntity entity = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });

                int i=0;
                for (String key : mapImageFilePaths.keySet()) {
                    File sourceFile = new File(mapImageFilePaths.get(key));
                    entity.addPart("fileset[" + i + "]", new FileBody(sourceFile));
                    i++;
                }

                int j=0;
                for (String key : mapVideoFilePaths.keySet()) {
                    File videoFile = new File(mapVideoFilePaths.get(key));
                    entity.addPart("filesetvd[" + j +"]", new FileBody(videoFile));
                    j++;
                }

                entity.addPart("title", new StringBody(report.getTitle(), ContentType.TEXT_PLAIN.withCharset("UTF-8")));
                entity.addPart("description", new StringBody(report.getDescription(), ContentType.TEXT_PLAIN.withCharset("UTF-8")));
                entity.addPart("location", new StringBody(report.getLocation(), ContentType.TEXT_PLAIN.withCharset("UTF-8")));
                entity.addPart("name", new StringBody(report.getName(), ContentType.TEXT_PLAIN.withCharset("UTF-8")));
                entity.addPart("phone", new StringBody(report.getPhone(), ContentType.TEXT_PLAIN.withCharset("UTF-8")));
                entity.addPart("userid", new StringBody(user_id, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
                // Content length must be known before execute starts streaming, since the listener
                // divides by it.
                totalSize = entity.getContentLength();
                requestHttpPost.setEntity(entity);
                // Making server call
                response = client.execute(requestHttpPost, new BasicResponseHandler());
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressbar.setProgress(progress[0]);
        }

        /**
         * Success is any response body containing "succ". Any other body is shown in a toast, and
         * null means the request failed.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.contains("succ")) {
                    if (!infoUploading) {
                            if(progressbar!=null){
                                progressbar.setVisibility(View.GONE);
                            }
                        // Upload is re-armed before navigating; the form is cleared after
                        // startActivity, while the thank-you screen opens on top.
                        checkableUpload=true;
                        startActivity(new Intent(UploadReport2.this, ThankYouUploading.class));

                        // The location field and report are not reset here, so the next report
                        // reuses the last address unless it is edited.
                        edtDescription.setText("");
                        edtTitle.setText("");
                        edtPhone.setText("");
                        edtName.setText("");
                        mapImageFilePaths.clear();
                        mapVideoFilePaths.clear();
                        mediaContainer.removeAllViews();
                    }
                } else {
                    // A body without "succ" is treated as a server-side failure and shown to the
                    // user as-is.
                    if(progressbar!=null){
                        progressbar.setVisibility(View.GONE);
                    }
                    Toast.makeText(context, "The image upload failed."+result, Toast.LENGTH_SHORT).show();
                    checkableUpload=true;
                }
            }else{
                if(progressbar!=null){
                    progressbar.setVisibility(View.GONE);
                }
                checkableUpload=true;
                Toast.makeText(context, "Upload failed", Toast.LENGTH_SHORT).show();
            }

            // Runs after every outcome, so the form becomes editable again even when the upload
            // failed.
            for(int i=0;i<parentLinear.getChildCount();i++){
                parentLinear.getChildAt(i).setEnabled(true);
            }

            for(int j=0;j<mediaContainer.getChildCount();j++){
                mediaContainer.getChildAt(j).setEnabled(true);
            }

            btnadd.setEnabled(true);
            txtCurrentLocationAddress.setEnabled(true);
        }
    }

}
