/*
 * Confirmation screen shown after an upload. Its only way out is the close button, which navigates
 * up to the declared parent activity and finishes this one.
 */
package com.obvinor.mapp.moiproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

public class ThankYouUploading extends AppCompatActivity {
    Button  btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you_uploading);

        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent upIntent = NavUtils.getParentActivityIntent(ThankYouUploading.this);
                // CLEAR_TOP with SINGLE_TOP returns to an existing parent instance and removes the
                // activities above it, instead of stacking a new parent.
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NavUtils.navigateUpTo(ThankYouUploading.this, upIntent);
                ThankYouUploading.this.finish();
            }
        });
    }

    /**
     * Left empty, so the back key does nothing and the close button is the only exit.
     */
    @Override
    public void onBackPressed() {
    }
}
