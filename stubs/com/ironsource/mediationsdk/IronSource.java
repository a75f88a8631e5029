// Stand-in for the IronSource SDK. There is no network here: the offerwall is reported unavailable
// and showing it fails, as offline.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    private static OfferwallListener offerwallListener;

    public static void init(Activity activity, String appKey) {
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
        listener.onOfferwallAvailable(false);
    }

    public static void showOfferwall(String placementName) {
        if (offerwallListener != null) {
            offerwallListener.onOfferwallShowFailed(new IronSourceError());
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
