// Stand-in for the ad SDK's full-screen ad activity: a blank screen in place of the ad.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
