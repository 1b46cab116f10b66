/*
 * Full-screen image viewer: builds a black ViewPager in code with one zoomable page per image
 * name, each page loading url plus that name. onCreate reads the extras into url, images and the
 * start page. The inner adapter makes each page's view when the pager asks for it and tears it
 * down when the page leaves the pager's range. Each page downloads its image to a file through
 * Glide and gives the file to a SubsamplingScaleImageView, which decodes and zooms it in tiles.
 */
package com.obvinor.mapp.moiproject.image;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 * Shows url + Image full screen, zoomable. With "viewpager" true it pages through url + each of
 * "Imagepart" instead, starting at "position".
 */
public class FullImageView extends AppCompatActivity {
    private String url;
    private String[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        int position = 0;
        if (extras.getBoolean("viewpager")) {
            images = extras.getStringArray("Imagepart");
            position = extras.getInt("position");
        } else {
            // A single page, so position stays 0.
            images = new String[]{extras.getString("Image")};
        }

        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new ImagePagerAdapter());
        // Example: url "img/", Imagepart {"a.jpg", "b.jpg"} and position 1 open on img/b.jpg, with
        // img/a.jpg one page back.
        viewPager.setCurrentItem(position);
        setContentView(viewPager);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the whole
            // test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(FullImageView.this);
            CustomTarget<File> target = new CustomTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };
            // The target rides on the view's tag so that destroyItem can find and clear this
            // request.
            imageView.setTag(target);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // downloadOnly delivers a file rather than a decoded bitmap, and the view then decodes
            // only the tiles it shows.
            Glide.with(FullImageView.this).downloadOnly().load(url + images[position]).into(target);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) object;
            // Clearing cancels a download that is still running, so onResourceReady cannot reach
            // the view after recycle frees its bitmaps.
            Glide.with(FullImageView.this).clear((CustomTarget<?>) imageView.getTag());
            imageView.recycle();
            container.removeView(imageView);
        }
    }
}
