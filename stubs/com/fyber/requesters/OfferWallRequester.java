// Stand-in for Fyber's OfferWallRequester. There is no network here, so a request ends in the error
// an offline device gets.
package com.fyber.requesters;

import android.content.Context;

public class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        callback.onRequestError(RequestError.DEVICE_NOT_CONNECTED);
    }
}
