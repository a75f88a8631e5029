// Stand-in for the studio's ads list screen: an empty activity.
package com.studio.adscanhcanh;

import android.app.Activity;

public class DialogListAds extends Activity {
}
