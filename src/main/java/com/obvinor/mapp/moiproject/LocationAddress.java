/*
 * Reverse-geocodes one coordinate pair on a new thread and reports back through the given handler,
 * so the result arrives on the handler's thread. The first match's address lines are joined into
 * one string. A failed lookup and an empty result both end as what 0.
 */
package com.obvinor.mapp.moiproject;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a position on a background thread. The handler then gets what 1 with
 * the address text under "address", or what 0 when no address was found.
 */
public class LocationAddress {

    public void getAddressFromLocation(final double latitude, final double longitude,
                                       final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    // Asks for at most one match; the list can be null or empty when nothing is
                    // known for the position.
                    List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            if (i > 0) {
                                sb.append(", ");
                            }
                            sb.append(address.getAddressLine(i));
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    // Any exception is logged and leaves result null, so the handler still gets a
                    // what 0 reply rather than none.
                    Log.e("LocationAddress", "Unable to get the address", e);
                }
                // obtain with the handler sets it as the target, which is where sendToTarget
                // delivers.
                Message message = Message.obtain(handler);
                if (result != null && !result.isEmpty()) {
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                } else {
                    message.what = 0;
                }
                message.sendToTarget();
            }
        }.start();
    }
}
