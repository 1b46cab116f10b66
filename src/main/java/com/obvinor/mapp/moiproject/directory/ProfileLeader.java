/*
 * Shows one leader's profile from the DirectoryItem passed as the serializable extra "KEY". The
 * names, phone numbers, email, description and address go into text views, and Glide loads the
 * profile photo and the cover image.
 */
package com.obvinor.mapp.moiproject.directory;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.adapter.DirectoryItem;

public class ProfileLeader extends AppCompatActivity {

    ImageView imgProfile,cover;
    TextView tvNameEn;
    TextView tvNameKh;
    TextView tvPhoneNumber;
    TextView tvEmail;
    TextView tvAddress;
    TextView tvAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_leader);
        imgProfile = findViewById(R.id.profile);
        cover = findViewById(R.id.cover);
        tvNameEn = findViewById(R.id.tvNameEn);
        tvNameKh = findViewById(R.id.tvNameKh);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        tvEmail = findViewById(R.id.tvEmail);
        tvAddress = findViewById(R.id.tvAddress);
        tvAbout = findViewById(R.id.tvAbout);
        // Every field shown below is read from this extra.
        DirectoryItem directoryItem = (DirectoryItem) getIntent().getSerializableExtra("KEY");
        String phones = "";
        // Comma-separated numbers are put one per line, each followed by a newline. "011,012"
        // therefore shows as two lines with a trailing break.
        String [] formatPhone = directoryItem.getPhone().split(",");
        for(String s:formatPhone){
            phones += s +"\n";
        }
        tvNameKh.setText(directoryItem.getName_leader());
        tvNameEn.setText(directoryItem.getName_leader_en());
        tvPhoneNumber.setText(phones);
        tvEmail.setText(directoryItem.getEmail());
        tvAbout.setText(directoryItem.getDescription());
        tvAddress.setText(directoryItem.getAddress());
        // The profile photo shows the placeholder drawable while loading and the same drawable on
        // failure.
        Glide.with(this)
                .load("https://moicms.interior.gov.kh/storage/app/store/profile/"+directoryItem.getPhoto_leader())
                .placeholder(R.drawable.a_profile)
                .error(R.drawable.a_profile)
                .centerCrop()
                .fitCenter()
                .into(imgProfile);
        // The cover has no placeholder, only an error drawable.
        Glide.with(this)
                .load("https://moicms.interior.gov.kh/cover/images/"+directoryItem.getPhoto())
                .error(R.drawable.a_cover_profile)
                .into(cover);

    }
}
