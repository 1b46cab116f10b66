/*
 * Static helpers for network checks and error messages, keeping no state between calls. One
 * reports whether the device has a connected active network. The other shows a dismissible dialog
 * of scrollable red text in the typeface from UnicodeFont.getKHFont.
 */
package com.obvinor.mapp.moiproject.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.obvinor.mapp.moiproject.other.UnicodeFont;

public class InternetManager {

    /**
     * Returns false unless an active network exists and reports itself connected; with no active
     * network getActiveNetworkInfo returns null, the call on it throws, and the catch leaves flg
     * false.
     */
    public static boolean isAvaialble(Context ctx) {
        boolean flg = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            flg = netInfo.isConnected();
        } catch (Exception ex) {
            Log.e("SearchFragment", ex.getMessage());
        }
        return flg;
    }

    public static void showAlert(final Context ctx, String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

        alertDialog.setCancelable(true);

        TextView txt = new TextView(ctx);
        txt.setVerticalScrollBarEnabled(true);
        // ScrollingMovementMethod together with the enabled scrollbar lets a long message scroll
        // inside the dialog instead of being cut off.
        txt.setMovementMethod(new ScrollingMovementMethod());
        txt.setPadding(10, 15, 10, 10);
        txt.setText(msg);
        txt.setTextColor(Color.RED);
        txt.setTextSize(15);
        txt.setGravity(Gravity.LEFT);
        txt.setTypeface(UnicodeFont.getKHFont(ctx));


        // Setting Dialog Message
        alertDialog.setView(txt);

        // Setting "OK" Btn
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        // Showing Alert Dialog
        alertDialog.create().show();
    }

}
