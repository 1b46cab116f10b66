/*
 * Shows the activity_finish layout, then closes itself at once when started with the boolean extra
 * EXIT set to true. Without that extra the value defaults to false and the activity stays open.
 */
package com.obvinor.mapp.moiproject;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        Intent intent = getIntent();
        boolean exit = intent.getBooleanExtra("EXIT", false);
        if(exit){
            finish();
        }
    }
}
