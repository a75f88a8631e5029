// Stand-in for the bundled ad SDK's blank activity.
package com.jalnero.flashcall.sdk.activity;

import android.app.Activity;

public class NoneActivity extends Activity {
}
