/*
 * Shows an about screen with a collapsible article, a picture that opens StructurePager, and an
 * embedded map with one marker. The map layout is inflated half a second after onCreate and added
 * to a container inside a ScrollView. The map fragment's touch callback stops the ScrollView from
 * taking drags meant for the map. getMapAsync hands the map back to onMapReady, which places the
 * marker and the camera.
 */
package com.obvinor.mapp.moiproject;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvinor.mapp.moiproject.map.WorkaroundMapFragment;
import com.obvinor.mapp.moiproject.other.UnicodeFont;

public class About extends AppCompatActivity implements OnMapReadyCallback{

    Toolbar toolbar;
    private GoogleMap mMap;
    private ImageView imgStructure;
    TextView showMore,artical,tvToolbar;
    LinearLayout LayoutMap;
    View childMap;
    ScrollView scrollView;
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about2);
        toolbar = findViewById(R.id.aboutToolbar);
        imgStructure = findViewById(R.id.imgStructure);

        setSupportActionBar(toolbar);
        showMore = findViewById(R.id.ShowMore);
        artical = findViewById(R.id.artical);
        artical.setTypeface(UnicodeFont.getKHFont(About.this));

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        scrollView = findViewById(R.id.mapScroll);


        showMore.setPaintFlags(showMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // The show flag alternates between the two branches: the first tap lifts the article's
        // line limit to Integer.MAX_VALUE, the second sets it back to 3, then the cycle repeats.
        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if(show) {
                    artical.setMaxLines(Integer.MAX_VALUE);
                    showMore.setText("ត្រលប់ទៅវិញ");
                    show = false;
                } else {
                    artical.setMaxLines(3);
                    showMore.setText("អានបន្ត");

                    show = true;

                }
            }
        });

        LayoutMap = findViewById(R.id.LinearMap);

        // The map layout is inflated 500 ms later on the main thread, and the fragment lookup
        // below only finds R.id.map after a_map has been inflated and added to LayoutMap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With a null parent, the root's layout_ attributes are not applied when it is
                // inflated; addView then gives it the container's default parameters.
                childMap = getLayoutInflater().inflate(R.layout.a_map, null);
                LayoutMap.addView(childMap);
                // Get the map fragment from the inflated layout
                WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                SupportMapFragment mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                // Each touch the fragment reports asks the enclosing ScrollView not to intercept
                // the touch event, so dragging the map pans the map instead of scrolling the page.
                mapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {
                    @Override
                    public void onTouch() {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                });
                // The map arrives later through onMapReady on this activity.
                mapFragment.getMapAsync(About.this);
            }
        },500);

        imgStructure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(About.this, StructurePager.class);
                About.this.startActivity(myIntent);
            }
        });
    }

    /**
     * Starts true because the article begins collapsed, so the first tap expands it; the field is
     * set at construction, before onCreate attaches the listener that reads it.
     */
    boolean show = true;
    @Override
    protected void onStart(){
        super.onStart();
    }

    /**
     * Every menu item, the Up arrow included, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs once the map is ready: it drops one marker at the fixed position and moves the camera
     * there at zoom 15 without animation.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng markerMoi = new LatLng(11.53719, 104.926839);
        mMap.addMarker(new MarkerOptions().position(markerMoi).title("interior"));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerMoi, 15.0f));
    }


}
