// Stand-in for Tapjoy's TJPlacement. With no network, a content request fails, as it does offline.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return false;
    }

    /**
     * Here the failure is reported synchronously inside requestContent, while the real SDK
     * requests content over the network and calls the listener afterwards.
     */
    public void requestContent() {
        listener.onRequestFailure(this, new TJError("No network connection"));
    }

    public void showContent() {
    }
}
