/*
 * Shows a fixed structure chart from a drawable resource in a zoomable SubsamplingScaleImageView.
 * It sits under a toolbar that has its own title view and an up arrow acting as back.
 */
package com.obvinor.mapp.moiproject;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class StructurePager extends AppCompatActivity {
    Toolbar toolbar;
    ImageView img;
    TextView tvToolbar;
    ImageView imgToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_structure_pager);

        toolbar = findViewById(R.id.structureToolbar);
        setSupportActionBar(toolbar);

        // The chart is loaded from a local resource, so no network or file access is needed.
        SubsamplingScaleImageView imageView = findViewById(R.id.structureImage);
        imageView.setImage(ImageSource.resource(R.drawable.structure2));
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        tvToolbar = findViewById(R.id.titleToolbar);
        // Both toolbar views are looked up, but only the title text is set.
        imgToolbar = findViewById(R.id.logoToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvToolbar.setText("រចនាសម្ព័ន្ធ");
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
