/*
 * Displays one officer's details, received as a serialized OfficerItem in the launching intent
 * under "KEY", and offers call and SMS actions. onCreate fills the text views, normalises the
 * phone number into PhoneNumber, and loads the photo with Glide, using a placeholder image while
 * loading and on error. call dials directly once CALL_PHONE is granted. Otherwise it requests the
 * permission, and onRequestPermissionsResult calls call again after a grant. The remaining methods
 * are Palette and status-bar helpers that no code in this class calls.
 */
package com.obvinor.mapp.moiproject.directory;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.adapter.OfficerItem;

/**
 * DirectoryProfile class shows the info of the officer
 *  passed in the intent, with call and message actions.
 *  It also has Palette helpers for the status bar.
 *
 * */

public class DirectoryProfile extends AppCompatActivity {
    private static final float SCRIM_ADJUSTMENT = 0.075f;
    private TextView tvNameEn, tvNameKh, tvRank, tvPosition, tvNumberId, instName, dname, gdname, oname, tvAddress;
    private ImageView imgProfile, imgCover;
    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult to
     * recognise the CALL_PHONE answer.
     */
    private static final int CALL_PHONE_REQUEST = 203;
    private OfficerItem item;
    /**
     * Digits-only local form of the officer's phone, built in onCreate and used by both the call
     * and SMS actions.
     */
    private String PhoneNumber;
    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        tvNameEn = findViewById(R.id.tvNameEn);
        tvNameKh = findViewById(R.id.tvNameKh);
        tvNumberId = findViewById(R.id.number_id);
        tvPhone = findViewById(R.id.tvPhone);
        imgProfile = findViewById(R.id.imgProfile);
        imgCover = findViewById(R.id.cover);
        tvRank = findViewById(R.id.tvRank);
        tvPosition = findViewById(R.id.tvPosition);
        instName = findViewById(R.id.instName);
        gdname = findViewById(R.id.gdname);
        dname = findViewById(R.id.dname);
        oname = findViewById(R.id.oname);
        tvAddress = findViewById(R.id.tvAddress);

        // Precondition: the starting intent must carry an OfficerItem under "KEY". Every setText
        // below dereferences it.
        item = (OfficerItem) getIntent().getSerializableExtra("KEY");

        tvNameEn.setText(item.getOff_enName());
        tvNameKh.setText(item.getOff_khName());
        tvNumberId.setText(item.getNumber_id());
        tvPhone.setText(item.getOff_phone());
        tvRank.setText(item.getRank());
        tvPosition.setText(item.getPosition());
        instName.setText(item.getInstName());
        gdname.setText(item.getGdName());
        dname.setText(item.getdName());
        oname.setText(item.getOff_name());
        tvAddress.setText(item.getAddress());

        // Turns the country-code form into a local number. "(855)" must be replaced before a leading "855",
        // or its brackets would remain. Example: "(855) 12-345 678" becomes "0 12-345 678", then
        // "012345678".
        PhoneNumber = item.getOff_phone().replace("(855)", "0").replaceFirst("^855","0").replace(" ", "").replace("-","");

        Glide.with(this)
                .load("https://agency.example/request/image/" + item.getPhoto())
                .placeholder(R.drawable.a_profile)
                .error(R.drawable.a_profile)
                .into(imgProfile);

    }

    public void onCallClicked(View view) {
            call();
    }

    /**
     * The call is placed only when PhoneNumber is non-empty. Without the permission, it is
     * requested first and the call is retried from the permission callback.
     */
    private void call(){
        if (PhoneNumber != null && !PhoneNumber.isEmpty() && PhoneNumber != "") {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + PhoneNumber));
            if (ActivityCompat.checkSelfPermission(DirectoryProfile.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DirectoryProfile.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST);

            }else {
                this.startActivity(intent);
            }
        }
    }

    /**
     * Opens the SMS app with PhoneNumber as recipient and an empty body. It needs no permission,
     * so unlike call it does not check one.
     */
    public void onMessageClicked(View view) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);

        smsIntent.putExtra("sms_body", "");
        smsIntent.putExtra("address", PhoneNumber);
        smsIntent.setType("vnd.android-dir/mms-sms");
        startActivity(smsIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == CALL_PHONE_REQUEST){
            // Calls again only when the first result is a grant. An empty result array, as when
            // the request is interrupted, or a denial does nothing.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                call();

            }
        }
    }

    /**
     * Adds the light-status-bar flag to the view's existing flags with OR, so the other flags stay
     * set. The flag exists only from API 23, hence the version check.
     */
    public void setLightStatusBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * Converts 24 dp to pixels for the current density, for example 48 px at density 2.0, and
     * synchronously builds a Palette from only that top strip of the bitmap with the default
     * filters cleared. A second, asynchronous Palette over the whole bitmap saves the status-bar
     * colour, computes the most populous swatch and then restores the saved colour. The status-bar
     * color getter and setter exist only from API 21, hence the checks.
     */
    public Palette createPaletteSync(Bitmap bitmap) {
        //get the height for 24dp
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        final Palette p = Palette.from(bitmap)
                .clearFilters()
                .setRegion(0, 0, bitmap.getWidth() - 1, offset) //get the top 24 dp pixels of bitmap
                .generate();
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {

            @Override
            public void onGenerated(Palette palette) {
                int originalColor = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    originalColor = getWindow().getStatusBarColor();
                getMostPopulousSwatch(palette);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(originalColor);

            }
        });
        return p;
    }

    /**
     * Returns the swatch with the highest population. On a tie the earlier swatch is kept, because
     * the comparison is strictly greater. For example, populations 10, 40, 40 give the second
     * swatch. A null palette or one with no swatches gives null.
     */
    public Palette.Swatch getMostPopulousSwatch(Palette palette) {
        Palette.Swatch mostPopulous = null;
        if (palette != null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                Log.d("swatch", swatch.toString());
                if (mostPopulous == null || swatch.getPopulation() > mostPopulous.getPopulation()) {
                    mostPopulous = swatch;
                    Log.d("swatch", "get = " + swatch.toString());
                }
            }
        }
        return mostPopulous;

    }
}
