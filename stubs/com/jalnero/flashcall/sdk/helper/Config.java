// Stand-in for the bundled ad SDK's helper. The ad calls do nothing without a network;
// requestMyPermission asks for the app's permissions as MainActivity.onRequestPermissionsResult
// reads them: request code 1, storage first, then camera, phone state and SMS.
package com.jalnero.flashcall.sdk.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

public class Config {
    public static boolean CHECK_WRITE = false;

    public static void requestMyPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_SMS}, 1);
    }

    public static void startAds(Context context) {
    }

    public static void stopAds(Context context) {
    }

    public static void disableBroadcastReceiver(Context context) {
    }

    public static void updateInfor(Context context) {
    }
}
