// Stand-in for the Tapjoy SDK. There is no network here, so connect() fails as it does offline.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> connectFlags,
                               TJConnectListener listener) {
        // Here onConnectFailure is called at once, before connect returns, whereas the real SDK
        // connects over the network and reports later.
        listener.onConnectFailure();
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
