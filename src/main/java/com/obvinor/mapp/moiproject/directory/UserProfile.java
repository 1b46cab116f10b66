/*
 * Shows one officer's profile, fetched by the user_id passed in the launching intent, and offers
 * call, SMS, change-password and logout actions. onCreate binds the views and calls onLoad. The
 * onLoad response listener fills the shared item from the first JSON object, copies it into the
 * text views, loads the photos through setPhoto and derives PhoneNumber for the call and SMS
 * actions. call needs the CALL_PHONE permission. When the permission is missing, call requests it,
 * and onRequestPermissionsResult calls call again if it is granted. Change password runs for a
 * result. A "succ" logout result, like the logout dialog's agree button, logs out through
 * AccountListener and closes this screen.
 */
package com.obvinor.mapp.moiproject.directory;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.obvinor.mapp.moiproject.Account;
import com.obvinor.mapp.moiproject.AccountListener;
import com.obvinor.mapp.moiproject.ChangePassword;
import com.obvinor.mapp.moiproject.R;
import com.obvinor.mapp.moiproject.adapter.OfficerItem;
import com.obvinor.mapp.moiproject.other.MySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends AppCompatActivity {

    private TextView instName,gdname,dname,oname,tvNameEn,tvNameKh,tvNumberId,tvPhone,tvRank,tvPosition,tvAddress;
    private ImageView imgProfile, imgCover,imgCall;
    private ImageView imgSms;
    private LinearLayout root;
    private ProgressBar pBar;
    /**
     * Request code matched in onRequestPermissionsResult to retry the call.
     */
    private static final int CALL_PHONE_REQUEST = 203;
    /**
     * Request code for ChangePassword, checked in onActivityResult.
     */
    private static final int ON_CHANGE_PASSWORD_SUCCESS = 204;
    /**
     * A single OfficerItem reused by every load; each successful response overwrites its fields.
     */
    OfficerItem item;
    /**
     * Dialable number derived in onLoad; it stays null until a load succeeds.
     */
    private String PhoneNumber;
    /**
     * Stays "0" when the intent has no extras, and in that case nothing is loaded.
     */
    private String user_id = "0";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        tvNameEn = findViewById(R.id.tvNameEn);
        tvNameKh = findViewById(R.id.tvNameKh);
        tvNumberId = findViewById(R.id.number_id);
        tvPhone = findViewById(R.id.tvPhone);
        imgProfile =findViewById(R.id.imgProfile);
        imgCover = findViewById(R.id.cover);
        tvRank = findViewById(R.id.tvRank);
        tvPosition = findViewById(R.id.tvPosition);
        instName = findViewById(R.id.instName);
        gdname = findViewById(R.id.gdname);
        dname = findViewById(R.id.dname);
        oname = findViewById(R.id.oname);
        tvAddress = findViewById(R.id.tvAddress);
        root = findViewById(R.id.root);
        pBar = findViewById(R.id.pBar);
        imgCall = findViewById(R.id.imgCall);
        imgSms = findViewById(R.id.imgSms);
        item = new OfficerItem();
        Bundle param = getIntent().getExtras();
        // With extras, the id is kept in user_id so that retries and ChangePassword reuse it.
        // Without extras, only a toast appears and the views stay empty.
        if(param != null){
            user_id = param.getString("user_id");
            onLoad(user_id);
        }else {
            Toast.makeText(this, "Error fetch data", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads the photo and cover names from item, so it must run after onLoad has filled it.
     */
    private void setPhoto() {
        Glide.with(this)
                .load("https://interior.gov.kh/request/image/"+item.getPhoto())
                .placeholder(R.drawable.a_profile)
                .error(R.drawable.a_profile)
                .fitCenter()
                .centerCrop()
                .into(imgProfile);
        Glide.with(this)
                .load("https://moicms.interior.gov.kh/cover/images/"+item.getCover())
                .placeholder(R.drawable.a_cover_profile)
                .error(R.drawable.a_cover_profile)
                .into(imgCover);
    }
    public void onLoad(String id){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://moicms.interior.gov.kh/mobileapp/getofficer_byid.php?id="+id, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    // Only the first element is used. An empty array throws here and lands in the
                    // catch, which offers RETRY.
                    JSONObject obj = arr.getJSONObject(0);
                    item.setNumber_id(obj.getString("number_id"));
                    item.setOff_khName(obj.getString("off_khname"));
                    item.setOff_enName(obj.getString("off_enname"));
                    item.setPhoto(obj.getString("photo"));
                    item.setOff_phone(obj.getString("off_phone"));
                    item.setRank(obj.getString("rank"));
                    item.setPosition(obj.getString("position"));
                    item.setInstName(obj.getString("instname"));
                    item.setGdName(obj.getString("gdname"));
                    item.setdName(obj.getString("dname"));
                    item.setOff_name(obj.getString("oname"));
                    // Same address layout as the directory list: street, commune and district,
                    // then the province after two spaces, with a trailing space.
                    item.setAddress(obj.getString("n_home_street")+" "+obj.getString("c_com")+" "+obj.getString("c_dis")+"  "+obj.getString("c_pro_city")+" ");
                    item.setCity(obj.getString("c_pro_city"));
                    item.setCover(obj.getString("cover_ministry"));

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
                    setPhoto();
                    pBar.setVisibility(View.INVISIBLE);
                    // Normalises the number for dialling. "(855)" is replaced before a leading bare
                    // "855" so the brackets go too. Spaces and dashes are then dropped. For
                    // example, "(855) 12-345-678" becomes "0 12-345-678" and then "012345678".
                    PhoneNumber = item.getOff_phone().replace("(855)","0").replaceFirst("^855","0").replace(" ","").replace("-","");
                    // Call and SMS are made clickable once PhoneNumber has been set.
                    imgCall.setClickable(true);
                    imgSms.setClickable(true);
                } catch (JSONException e) {
                    // A parse error shows an indefinite snackbar. RETRY shows the progress bar and
                    // reloads the same user_id.
                    Snackbar.make(root, "Error Fetch Data", Snackbar.LENGTH_INDEFINITE)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pBar.setVisibility(View.VISIBLE);
                                    onLoad(user_id);
                                }
                            })
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Snackbar mSnackBar;
                // A non-empty error message selects the first snackbar text, and a null or empty
                // one selects "502 Bad Gateway". Either REFRESH shows the progress bar and reloads
                // user_id.
                if(error.getMessage() != null && !error.getMessage().isEmpty()){
                    mSnackBar = Snackbar.make(root, "Connection established", Snackbar.LENGTH_INDEFINITE)
                            .setAction("REFRESH", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pBar.setVisibility(View.VISIBLE);
                                    onLoad(user_id);
                                }
                            });
                }else{
                    mSnackBar = Snackbar.make(root, "502 Bad Gateway", Snackbar.LENGTH_INDEFINITE)
                            .setAction("REFRESH", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pBar.setVisibility(View.VISIBLE);
                                    onLoad(user_id);
                                }
                            });
                }
                mSnackBar.show();
                // Hidden once the snackbar is up; a REFRESH tap shows it again.
                pBar.setVisibility(View.INVISIBLE);
            }
        }){

        };
        // Queued on the shared singleton, built here from the activity context.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    // Call
    public void onCallClicked(View view) {
        call();
    }
    private void call() {
        // Returns without dialling when no number has been loaded or when the derived number is
        // empty.
        if(PhoneNumber == null || PhoneNumber == "")return;
        if(PhoneNumber.isEmpty())return;
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:"+PhoneNumber));
        // Without the permission the call is not made now. The answer to the request arrives in
        // onRequestPermissionsResult, which calls call again if the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},CALL_PHONE_REQUEST);
        }else {
            startActivity(callIntent);
        }
    }
    // message
    public void onMessageClicked(View view) {
        // Opens the messaging app with the number prefilled through the "address" extra and an
        // empty body.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", "");
        intent.putExtra("address",PhoneNumber);
        intent.setType("vnd.android-dir/mms-sms");
        startActivity(intent);
    }
    /**
     * Passes the current user_id to ChangePassword and waits for its result under
     * ON_CHANGE_PASSWORD_SUCCESS.
     */
    public void onChangePasswordClicked(View view) {
        Intent i = new Intent(this, ChangePassword.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_id",user_id);
        i.putExtras(bundle);
        startActivityForResult(i,ON_CHANGE_PASSWORD_SUCCESS);
    }
    // logout
    public void onLogoutClicked(View view) {
        showDialogLogout();
    }
    /**
     * Builds a full-width bottom sheet from dialog_logout. It can be dismissed with back, and only
     * the agree button logs out.
     */
    private void showDialogLogout() {
        View view = getLayoutInflater().inflate(R.layout.dialog_logout,null);
        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.findViewById(R.id.btnSheetAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountListener.getInstance().logoutState(); // assign logout state
                dialog.dismiss();
                finish(); // finish current activity
            }
        });
        dialog.findViewById(R.id.btnSheetCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Acts only when ChangePassword returns RESULT_OK with "logout" equal to "succ". In that
        // case the session is logged out, Account is opened and this screen closes. Any other
        // result is ignored.
        if(requestCode == ON_CHANGE_PASSWORD_SUCCESS && resultCode == RESULT_OK){
            if(data.getStringExtra("logout").equals("succ")){
                AccountListener.getInstance().logoutState();
                startActivity(new Intent(this,Account.class));
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant of the first, and only, requested permission retries the call. A denial or
        // an empty result array does nothing.
        if(requestCode == CALL_PHONE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            call();
        }
    }


}
