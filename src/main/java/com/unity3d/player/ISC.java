package com.unity3d.player;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class ISC {
    public ISC(Activity activity, InterstitialAd interstitialAd) {
        // A null ad means that none arrived, so nothing is shown.
        if(interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
