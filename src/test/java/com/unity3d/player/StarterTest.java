package com.unity3d.player;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdActivity;
import com.mojang.minecraftpe.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StarterTest.ShadowStartIfNeeded.class)
public class StarterTest {
    private static final String[] WRITE = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Robolectric keeps no record of startActivityIfNeeded: this hands it to startActivity. */
    @Implements(Activity.class)
    public static class ShadowStartIfNeeded extends ShadowActivity {
        @RealObject private Activity activity;

        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
            activity.startActivity(intent);
            return true;
        }
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static Starter launch() {
        return Robolectric.buildActivity(Starter.class).setup().get();
    }

    /** The newest start not yet checked opened the given activity. */
    private static Intent assertStarted(Starter starter, Class<?> activity) {
        Intent intent = shadowOf(starter).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The game was entered, with nothing started before or after it, and "in_sp" is 1. */
    private static void assertGameEnteredOnly(Starter starter) {
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, assertStarted(starter, MainActivity.class).getFlags());
        assertNull(shadowOf(starter).getNextStartedActivity());
        assertEquals(1, prefs().getInt("in_sp", 0));
    }

    @Test
    public void firstLaunchWithNetworkEntersGameAndShowsAd() {
        Starter starter = launch();
        assertStarted(starter, AdActivity.class);
        assertGameEnteredOnly(starter);
    }

    @Test
    public void firstLaunchWithoutNetworkEntersGameWithoutAd() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertGameEnteredOnly(launch());
    }

    @Test
    public void laterLaunchEntersGameAtOnce() {
        prefs().edit().putInt("in_sp", 1).commit();
        Starter starter = launch();
        assertNull(starter.mInterstitialAd);
        assertGameEnteredOnly(starter);
    }

    @Test
    public void backShowsWaitToastAndStays() {
        Starter starter = launch();
        starter.onBackPressed();
        assertEquals("Please wait for a while when Game is loading...", ShadowToast.getTextOfLatestToast());
        assertFalse(starter.isFinishing());
    }
}
