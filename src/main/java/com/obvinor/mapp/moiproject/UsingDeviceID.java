/*
 * Shows the device identifier in a text view. onCreate calls checkValidateWithIMEI, which reads
 * the identifier if READ_PHONE_STATE is granted and otherwise requests that permission.
 * onRequestPermissionsResult calls the check again once the permission is granted, so on a first
 * run the text is filled on that second pass. A denied request leaves the text unchanged.
 */
package com.obvinor.mapp.moiproject;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;

public class UsingDeviceID extends AppCompatActivity {
    /**
     * Request code that links the permission request to its result callback.
     */
    private static final int READ_PHONE_STATE = 2008;

    private TextView view;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_device_i_d);

        view = findViewById(R.id.uniquID);

        toolbar = findViewById(R.id.detailToolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // The declared UnsupportedEncodingException is only logged, so the screen still opens
            // if it is thrown.
            checkValidateWithIMEI();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the device ID (IMEI, or the Android ID when none is available),
     * requesting the phone state permission first if needed.
     *
     * @throws UnsupportedEncodingException
     */
    private void checkValidateWithIMEI() throws UnsupportedEncodingException {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager mTelephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String _deviceID = "";
            if (mTelephony.getDeviceId() != null) {
                _deviceID = mTelephony.getDeviceId();
            } else {
                _deviceID = Settings.Secure.getString(
                        getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            Log.d("TAAAAA",_deviceID);
            view.setText(_deviceID);
        } else {
            // The result arrives asynchronously in onRequestPermissionsResult, not as a return
            // value here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
        }

    }

    /**
     * Every menu item, including the up arrow, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the READ_PHONE_STATE request code is handled; any other code is ignored.
        switch (requestCode) {
            case READ_PHONE_STATE:
                // An empty grantResults array, as when the request is interrupted, is treated the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        checkValidateWithIMEI();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            default:
                break;
        }
    }
}
