// Stand-in for Facebook Audience Network's AdView: an empty banner view. With no network, loadAd()
// reports an error to the listener, as the offline service does, and the view shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Here the listener gets onError at once, on the calling thread, with a fixed message; the
     * real SDK loads over the network and calls back later.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError("Network Error"));
        }
    }

    public void destroy() {
        adListener = null;
    }
}
