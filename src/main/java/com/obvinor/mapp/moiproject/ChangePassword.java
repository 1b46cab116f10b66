/*
 * Changes a user's password. The user id comes from the launch extras, and the button checks the
 * form before onChangePassword sends a Volley POST to the base URL with the id appended. A "succ"
 * reply returns RESULT_OK with a "logout" extra and closes the screen; "wrong" and every other
 * reply or error leave the screen open with a status message. One progress dialog is built in
 * onCreate and shown and dismissed around each request.
 */
package com.obvinor.mapp.moiproject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obvinor.mapp.moiproject.other.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ChangePassword extends AppCompatActivity {
    EditText txtOldPwd,txtNewPwd,txtConfirmPwd;
    Toolbar toolbar;
   TextView txtStatus;
    Button btnChange;
    String user_info="";
    String newPwd="";
    String oldPwd="";
    private HttpClient httpclient;
    private HttpPost httppost;
    private List<NameValuePair> nameValuePairs;
    private ProgressDialog pd;
    private RelativeLayout loadingPanel;
    /**
     * The user id is appended for each request, e.g. user_id "42" gives ".../pwd/42".
     */
    private static final String url = "http://news.example/change/api/~/pwd/";
    /**
     * Stays "0" when there are no extras; if extras exist without "user_id", getString returns
     * null and the URL ends in "null".
     */
    private String user_id = "0";

    @Override
    protected void onCreate (Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        toolbar = findViewById(R.id.changePasswordToolbar);
        btnChange = findViewById(R.id.btnChange);
        txtOldPwd = findViewById(R.id.txtoldpwd);
        txtNewPwd = findViewById(R.id.txtnewpwd);
        txtConfirmPwd = findViewById(R.id.txtconfirmpwd);
        txtStatus = findViewById(R.id.txt_status);


        setSupportActionBar(toolbar);
        // Built once and shared by every request: onChangePassword shows it, and both Volley
        // callbacks dismiss it.
        pd = new ProgressDialog(this);
        pd.setTitle("Change Password");
        pd.setMessage("Please wait.");
        pd.setCancelable(true);
        pd.setIndeterminate(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Missing extras only raise a toast; the screen stays usable and requests go out with
        // user_id "0".
        Bundle ext = getIntent().getExtras();
        if (ext != null) {
            user_id = ext.getString("user_id");

        }else{
            Toast.makeText(this, "something going wrong!", Toast.LENGTH_SHORT).show();
        }


        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The old password is checked first, then new against confirm by exact, untrimmed
                // comparison: "abc" and "abc " do not match, while two empty fields match and
                // pass.
                if(txtOldPwd.getText().toString().equals(""))
                    txtStatus.setText("សូមបញ្ចូលលេខសំងាត់ចាស់");
                else if(!txtNewPwd.getText().toString().equals(txtConfirmPwd.getText().toString()))
                    txtStatus.setText("លេខសំងាត់ថ្មីមិនត្រូវគ្នា");
                else {
                    oldPwd = txtOldPwd.getText().toString();
                    newPwd = txtNewPwd.getText().toString();
                    onChangePassword(oldPwd,newPwd);
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both parameters are final so the anonymous getParams below can capture them.
     */
    private void onChangePassword(final String oldpwd,final String newpwd){
        pd.show();
        // the passwords go in the POST body, under the names the form post uses
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url + user_id,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        /*
                        * 1). succ : mean change password successful
                        * 2). wrong : mean old password wrong
                        * 3). anything else : mean change failed
                        */
                        if(response.equals("succ")){
                            txtStatus.setText("លេខសំងាត់ត្រូវបានប្តូរដោយជោគជ័យ");
                            txtStatus.setTextColor(Color.parseColor("#2233ff"));
                            // The caller receives RESULT_OK with logout="succ"; finish() is called
                            // before pd.dismiss() in the same callback.
                            Intent i=new Intent();
                            i.putExtra("logout","succ");
                            setResult(RESULT_OK,i);
                            finish();

                        }else if(response.equals("wrong")){
                            txtStatus.setText("លេខសំងាត់ចាស់មិនត្រឹមត្រូវ");
                            txtStatus.setTextColor(Color.parseColor("#2233ff"));
                        }else{
                            txtStatus.setText("លេខសំងាត់ប្តូរមិនបានជោគជ័យទេ");
                            txtStatus.setTextColor(Color.parseColor("#2233ff"));
                        }
                        pd.dismiss();


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                txtStatus.setText("លេខសំងាត់ប្តូរមិនបានជោគជ័យទេ");
                txtStatus.setTextColor(Color.parseColor("#ff3333"));
               pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("oldpwd", oldpwd);
                params.put("newpwd", newpwd);
                return params;
            }
        };
        // The request is handed to the queue from MySingleton; nothing runs until it is queued
        // here.
        MySingleton.getInstance(ChangePassword.this).addToRequestQueue(strReq);

    }

   private class BackTask extends AsyncTask<Void, Void, Void> {
    String respone="";
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void doInBackground(Void... params) {



        try
        {
            httpclient = new DefaultHttpClient();
            httppost = new HttpPost(url);

            nameValuePairs = new ArrayList<NameValuePair>(2);

            // Always use the same variable name for posting i.e the android side variable name and php side variable name should be similar,
            nameValuePairs.add(new BasicNameValuePair("oldpwd",oldPwd));
            nameValuePairs.add(new BasicNameValuePair("newpwd",newPwd));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

            // Execute HTTP Post Request
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            respone = httpclient.execute(httppost, responseHandler);



        }
        catch (Exception e)
        {
            // respone stays empty and is reported as a failure
        }
        return null;
    }


    protected void onPostExecute(Void unused) {
        if (respone.contains("succ")){
            txtStatus.setText("លេខសំងាត់ត្រូវបានប្តូរដោយជោគជ័យ");
            txtStatus.setTextColor(Color.parseColor("#2233ff"));
        }else{
            txtStatus.setText("លេខសំងាត់ប្តូរមិនបានជោគជ័យទេ");
            txtStatus.setTextColor(Color.parseColor("#ff3333"));
        }

    }
   }
}
