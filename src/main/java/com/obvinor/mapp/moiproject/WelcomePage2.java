/*
 * Gate screen that asks a server whether this device is allowed and returns the answer to its
 * caller through setResult before finishing. Once READ_PHONE_STATE is granted,
 * checkValidateWithIMEI queues a GET, and the response body decides the result. The exact text
 * allow gives RESULT_OK with the extra result=allow, and any other body gives RESULT_CANCELED.
 * Network errors rerun the same check, counted by retry. Without the permission, the permission is
 * requested first.
 */
package com.obvinor.mapp.moiproject;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.io.UnsupportedEncodingException;

public class WelcomePage2 extends AppCompatActivity {
    /**
     * Request code that links the permission request to its result callback.
     */
    private static final int READ_PHONE_STATE = 2008;
    /**
     * Counts the retries made after network errors and is shared by every nested call. The first
     * request plus at most three retries gives four requests before RESULT_CANCELED.
     */
    private int retry=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page2);
        try {
            checkValidateWithIMEI();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    private void checkValidateWithIMEI() throws UnsupportedEncodingException {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            final String imei = "";
            StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://cms.example/control/get/api/~/imei/" + imei, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only an exact, case-sensitive match with allow passes, so a body with
                    // surrounding whitespace gives RESULT_CANCELED.
                    if (response.equals("allow")) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", "allow");
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_CANCELED, returnIntent);
                        finish();
                    }

                }
            }, error -> {
                // retry up to three times before giving up
                if(retry<3){
                    retry=retry+1;
                    try {
                        // Each retry checks the permission again and builds and queues a new
                        // request.
                        checkValidateWithIMEI();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                }
            }) {

            };
            MySingleton.getInstance(WelcomePage2.this).addToRequestQueue(stringRequest);
        } else {
            // The check continues in onRequestPermissionsResult once the user answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        checkValidateWithIMEI();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Finishing without setResult delivers RESULT_CANCELED to the caller.
                    finish();

                }
            default:
                break;
        }
    }
}
