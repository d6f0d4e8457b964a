/*
 * Acts as a launch screen that hides the system bars, starts the Mobile Ads SDK and then hands off
 * to MainActivity. A counter kept in the default shared preferences under "in_sp" decides the
 * path. While the counter reads 0, it is raised to 1 and an interstitial is loaded; both load
 * callbacks call EnterGame and then construct an ISC with the loaded ad or with null. Once the
 * counter is nonzero, the game is entered at once with a null ad. A storage permission request can
 * lead through onRequestPermissionsResult into startApp, which follows the same counter rule.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mojang.minecraftpe.MainActivity;

public class Starter extends Activity {
    /**
     * Opened in onCreate before InitAdMob runs; the counter helpers use it with no null check, so
     * they must not be called before onCreate.
     */
    private SharedPreferences sharedPref;
    private final String TAG = "IS";
    /**
     * Ad unit id passed to every InterstitialAd.load call in this class.
     */
    private final String str_in_sp_id = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Holds the last loaded interstitial; it stays null until onAdLoaded runs and is set back to
     * null when a load fails.
     */
    public InterstitialAd mInterstitialAd;

    /**
     * Below Android 6.0 permissions are granted at install, so it returns true without asking.
     * Otherwise, when not yet granted, it starts a request with code 1 and returns false, and the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Below API 16 the window fullscreen flag is set as well; from API 16 on, the action bar
        // is hidden along with the navigation and status bars.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            ActionBar actionBar = getActionBar();
            actionBar.hide();
        }

        // Window flags are set before the superclass call, and the preferences must be ready
        // before InitAdMob reads the counter.
        super.onCreate(savedInstanceState);

        InitAdMob();
    }

    private void InitAdMob() {
        // Keeps MobileAds.initialize from starting mediation adapters.
        MobileAds.disableMediationAdapterInitialization(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // A missing key reads as 0, so the first launch takes the ad branch; UpdateCountByKey then
        // stores 1, and later launches skip the ad. LoadInter is called without waiting for the
        // initialization callback above.
        int in_sp_count = GetCountByKey("in_sp");
        if(in_sp_count == 0) {
            UpdateCountByKey("in_sp");
            LoadInter();
        } else {
            EnterGame();
            new ISC(this, null);
        }
    }

    private void LoadInter() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Either callback enters the game, so a failed load still reaches MainActivity, only with
        // a null ad.
        InterstitialAd.load(this,str_in_sp_id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("AdmobAd", "Inter onAdLoaded:"+mInterstitialAd.getResponseInfo().getMediationAdapterClassName());

                // ISC is constructed with the ad only after the game activity has been started.
                EnterGame();
                new ISC(Starter.this, mInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.d("AdmobAd", loadAdError.toString());
                mInterstitialAd = null;

                EnterGame();
                new ISC(Starter.this, null);
            }
        });
    }

    /**
     * The superclass is never called, so Back does nothing but show a toast; the annotation
     * silences the lint check for that.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "Please wait for a while when Game is loading...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every request code is handled the same way. An empty result array, as when the request is
     * cancelled, or a denial of the first permission closes this activity.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
            startApp();
        } else {
            finish();
        }
    }

    /**
     * Reached after a grant. Unlike InitAdMob, it does not disable mediation adapter
     * initialization.
     */
    public void startApp() {
        int in_sp_count = GetCountByKey("in_sp");
        if(in_sp_count == 0) {
            UpdateCountByKey("in_sp");

            // Here the load waits for MobileAds initialization to complete; both callbacks enter
            // the game, as in InitAdMob.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // 初始化成功后再加载广告

                    Log.d("AdmobAd", "MobileAds onInitializationComplete");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(Starter.this,str_in_sp_id, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            Log.i("AdmobAd", "Inter onAdLoaded:"+mInterstitialAd.getResponseInfo().getMediationAdapterClassName());
                            EnterGame();
                            new ISC(Starter.this, mInterstitialAd);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            EnterGame();
                            new ISC(Starter.this, null);
                            Log.d("AdmobAd", loadAdError.toString());
                            mInterstitialAd = null;
                        }
                    });
                }
            });
        } else {
            EnterGame();
            new ISC(this, null);
        }
    }

    private int GetCountByKey(String key) {
        return sharedPref.getInt(key, 0);
    }

    /**
     * Reads the value and writes it back plus one, so 0 becomes 1. Commit writes synchronously, so
     * the new count is stored before the ad load starts.
     */
    private void UpdateCountByKey(String key) {
        SharedPreferences.Editor editor = sharedPref.edit();
        int count = GetCountByKey(key);
        editor.putInt(key, ++count);
        editor.commit();
    }

    private void EnterGame() {
        Intent i = new Intent(this, MainActivity.class);
        // Brings an existing MainActivity instance to the front instead of creating a second one;
        // startActivityIfNeeded launches only when the target is not this activity.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityIfNeeded(i, 0);
    }
}
