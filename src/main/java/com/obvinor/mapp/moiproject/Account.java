/*
 * Signs a user in and reports the result through the AccountListener singleton. doLogin checks
 * connectivity and input, stores the credentials in static Login fields, and starts BackTask,
 * which posts them form-encoded to the login endpoint. A response containing "notfound" shows an
 * error; any other body is taken as the user info, saved when "remember me" is checked, and passed
 * to showChangePassword, which notifies the listener and closes the screen. On resume, a saved
 * user info string takes the same path without a request, unless the screen was opened after a
 * password change. Views are bound in onStart, so doLogin and the task's result handler depend on
 * onStart having run.
 */
package com.obvinor.mapp.moiproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obvinor.mapp.moiproject.account.InternetManager;
import com.obvinor.mapp.moiproject.account.Login;
import com.obvinor.mapp.moiproject.other.UnicodeFont;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Account extends AppCompatActivity {
    private List<NameValuePair> nameValuePairs;
    private static final String url = "https://cms.example/mobileapp/login_mobile.php";
    private HttpClient httpclient;
    private HttpPost httppost;
    private ProgressDialog pd;
    private Toolbar toolbar;
    private Button btnLogin;
    private EditText txtuser, txtpwd;
    private TextView txtstatus;
    private RelativeLayout loadingPanel;
    private Context context;
    public static String PREFS_NAME = "Moid_MyPrefsFilehd";
    public static String PREF_USERINFO = "Moi_useridinfo";
    public static String PREF_USERNAME = "Moi_usernamehd";
    public static String PREF_PASSWORD = "Moi_passwordhd";
    public static String PREF_USERID = "Moi_useridhd";
    public static String USERINFO_INTENT = "com.example.app.moi_userinfo";
    public static final String ACC_ACTION="user_account_action";
    /*user has been change password */
    private Boolean return_from_changepwd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        context=this;
        toolbar = findViewById(R.id.accountToolbar);
        btnLogin = findViewById(R.id.btnlogin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        /* user has been change password */
        Intent intent = getIntent();
        // Without an intent the flag keeps its false default.
        if (intent != null) {
            return_from_changepwd = intent.getBooleanExtra("fromchangepassword",false);
        }


    }//onCreate

      /**
       * Runs one login request; userInfo carries the response body, or "notfound" on failure, from
       * the background thread to onPostExecute.
       */
      private class BackTask extends AsyncTask<Void, Void, Void> {
        String userInfo="xx";
        String message="";
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the activity context set in onCreate, and dismissed in onPostExecute or in
            // the catch below.
            pd = new ProgressDialog(context);
            pd.setTitle("Validating IMEI");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            pd.show();
        }

        protected Void doInBackground(Void... params) {

            try
            {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(url);



                nameValuePairs = new ArrayList<NameValuePair>(2);

                // Always use the same variable name for posting i.e the android side variable name and php side variable name should be similar,
                nameValuePairs.add(new BasicNameValuePair("username",Login.userName));
                // Both values come from the static fields doLogin filled just before execute().
                nameValuePairs.add(new BasicNameValuePair("password",Login.password));
                // UTF-8 form encoding lets non-ASCII usernames and passwords reach the server
                // intact.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

                // Execute HTTP Post Request
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body only for status codes below 300 and throws
                // for others, so an HTTP error status also ends in the catch and becomes
                // "notfound".
                userInfo = httpclient.execute(httppost, responseHandler);



            }
            catch (Exception e)
            {
                // a request that failed is refused as an unknown account is, not taken as a login
                userInfo = "notfound";
                if(pd!=null) {
                    pd.dismiss();
                }
                String err = e.getMessage();
                if(err != null)
                {
                    Log.e("error from Login", err);
                }
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            // NOTE: You can call UI Element here.
            try
            {
                // Uses contains, so a body such as "notfound\n" is still refused; every other
                // body, including an empty one, counts as a successful login.
                if ((userInfo.contains("notfound"))) {
                    message="គណនីមិនត្រឹមត្រូវ";
                    txtstatus.setText(message);
                } else {
                    // The saved string is exactly what getSavedUser later replays, so an unchecked
                    // box means the next visit shows the form again.
                    CheckBox chkrememberme = findViewById(R.id.ch_rememberme);
                    if (chkrememberme.isChecked()) {
                        rememberMe(userInfo);
                    }
                    // This finishes the activity, but the dismiss below still runs in the same
                    // call before the activity goes away.
                    showChangePassword(userInfo);
                }

                if (pd != null) {
                    pd.dismiss();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();

            }
        }
    }

    /* user has been change password */
    public void getSavedUser(){
        // Reads the same file and key that rememberMe writes; null means nothing has been saved.
        String user_info = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREF_USERINFO, null);
        if(user_info!=null || user_info != null){
            // A saved entry signs the user in again without any network request and closes this
            // screen.
            showChangePassword(user_info);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        /* if user has been login -> change password */
        if(!return_from_changepwd) {
            // onResume comes after onStart, so views are bound by the time a replay could run.
            getSavedUser();
        }
    }



    /**
     * Connectivity is checked before the fields are read, and both values are trimmed, so input
     * made only of spaces counts as empty.
     */
    public void doLogin(View V) {
        if (InternetManager.isAvaialble(this)) {
            BackTask b = new BackTask();
            String user = txtuser.getText().toString().trim();
            String pwd = txtpwd.getText().toString().trim();
        if (user.equals("") || pwd.equals("")) {
                txtstatus.setText("សូមបញ្ចូលឈ្មោះ និងលេខសម្ងាត់អោយបានត្រឹមត្រូវ");
            } else {
                // BackTask reads these static fields rather than taking arguments, so they must be
                // set before execute().
                Login.userName = user;
                Login.password = pwd;
                b.execute();
            }
        } else {
            InternetManager.showAlert(context, context.getResources().getString(R.string.internet_notavail));
        }
    }

    public void rememberMe(String userInfo) {
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() writes in the background and overwrites any earlier saved user info.
        settings.edit().putString(PREF_USERINFO, userInfo).apply();

    }



    /**
     * Views are looked up here rather than in onCreate; onStart runs before onResume and before
     * any click, so doLogin and onPostExecute find them bound.
     */
    protected void onStart() {
        super.onStart();
        ((CheckBox)findViewById(R.id.ch_rememberme)).setTypeface(UnicodeFont.getKHFont(context));
        txtuser = findViewById(R.id.txt_user);
        txtpwd = findViewById(R.id.txt_pwd);
        txtstatus = findViewById(R.id.txt_status);
        loadingPanel = findViewById(R.id.loadingPanel);
    }

    public void showChangePassword(String userInfo){
        // Reports a login with the user info string; if no listener is registered, AccountListener
        // drops the call, and the screen closes anyway.
        AccountListener.getInstance().LoginState(true,userInfo);
        finish();
    }

    /**
     * Any menu item, including Up, closes the screen as back does.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

}
