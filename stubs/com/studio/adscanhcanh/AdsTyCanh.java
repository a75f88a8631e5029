// Stand-in for the studio's own-banner library. Offline there is no list of banners to read, so the
// image view keeps the placeholder of its layout.
package com.studio.adscanhcanh;

import android.content.Context;
import android.widget.ImageView;

import org.json.JSONException;

public class AdsTyCanh {
    public static void ads(ImageView imageView, Context context) throws JSONException {
    }
}
