// Stand-in for Tapjoy's TapjoyLog: writes to the Android log.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
