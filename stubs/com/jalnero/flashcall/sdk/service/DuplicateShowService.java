// Stand-in for the bundled ad SDK's service that shows its ads; with no network it shows none.
package com.jalnero.flashcall.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DuplicateShowService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
