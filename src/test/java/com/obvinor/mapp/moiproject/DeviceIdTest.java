/*
 * Checks the device-id screen in two cases. With the phone permission already granted, it shows
 * the id set on the shadow telephony manager. With the permission denied, it requests the
 * permission, shows nothing on a refusal, and once granted with no telephony id set, falls back to
 * the Android id written into secure settings.
 */
package com.obvinor.mapp.moiproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void theDeviceIdShowsTheTelephonyId() {
        // The shadow telephony manager returns this id, which the screen must display unchanged.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // the welcome page's check has already had the phone permission granted
        UsingDeviceID device = AppDriver.openFromMenu(R.id.action_device_id, UsingDeviceID.class);
        assertEquals("356938035643809", ((TextView) device.findViewById(R.id.uniquID)).getText().toString());
    }

    @Test
    public void withoutThePermissionItAsksANoShowsNothingAndAYesShowsTheAndroidIdWhenThereIsNoTelephonyId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        MainActivity main = AppDriver.launch();
        // The permission is denied after launch, so the screen opened next finds it missing and
        // asks for it.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(main).clickMenuItem(R.id.action_device_id);
        UsingDeviceID device = AppDriver.start(UsingDeviceID.class, shadowOf(main).getNextStartedActivity());
        TextView id = device.findViewById(R.id.uniquID);
        ShadowActivity.PermissionsRequest request = shadowOf(device).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Robolectric shows no permission dialog, so the result callback is called by hand with
        // the user's answer.
        device.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("", id.getText().toString());
        // Granting on the shadow application as well lets any permission check made inside the
        // callback pass.
        shadowOf(device.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        device.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // This test sets no telephony id, so the text shown is the Android id written at its
        // start.
        assertEquals("9774d56d682e549c", id.getText().toString());
    }
}
