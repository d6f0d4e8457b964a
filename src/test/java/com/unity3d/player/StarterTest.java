/*
 * Robolectric tests that launch Starter and check which activities it starts, in what order, and
 * what it stores under "in_sp" in the default preferences. On a first launch the game is entered
 * with an ad when a network is connected, and without one when there is none; a later launch goes
 * straight to the game. The tests also cover the back button, the storage-permission request and
 * its answer. Every check of started activities relies on ShadowStartIfNeeded, which must be
 * installed before any Starter is built.
 */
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

/**
 * The config installs the shadow for every Activity in these tests, so starts made through
 * startActivityIfNeeded are recorded too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StarterTest.ShadowStartIfNeeded.class)
public class StarterTest {
    /**
     * One array serves to grant and deny the permission and to compare against what Starter
     * requests.
     */
    private static final String[] WRITE = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Robolectric keeps no record of startActivityIfNeeded: this hands it to startActivity. */
    @Implements(Activity.class)
    public static class ShadowStartIfNeeded extends ShadowActivity {
        @RealObject private Activity activity;

        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
            // startActivity goes into the shadow's list of started intents, which
            // getNextStartedActivity reads from.
            activity.startActivity(intent);
            return true;
        }
    }

    /**
     * The tests read "in_sp" from here, so they expect Starter to store it in the default
     * preferences.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() runs the launch lifecycle through resume, so every start Starter makes on launch is
     * queued before a test checks it.
     */
    private static Starter launch() {
        return Robolectric.buildActivity(Starter.class).setup().get();
    }

    /** Starter has started just these activities, newest first, the game last, and "in_sp" is 1. */
    private static void assertStarted(Starter starter, Class<?>... activities) {
        Intent intent = null;
        for (Class<?> activity : activities) {
            intent = shadowOf(starter).getNextStartedActivity();
            // If Starter started fewer activities than listed, the intent is null and the test
            // fails with a NullPointerException.
            assertEquals(activity.getName(), intent.getComponent().getClassName());
        }
        // Equality checks the game's intent carries this flag and no other.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags());
        assertNull(shadowOf(starter).getNextStartedActivity());
        // The default of 0 makes a missing key fail the check.
        assertEquals(1, prefs().getInt("in_sp", 0));
    }

    @Test
    public void firstLaunchWithNetworkEntersGameAndShowsAd() {
        assertStarted(launch(), AdActivity.class, MainActivity.class);
    }

    @Test
    public void firstLaunchWithoutNetworkEntersGameWithoutAd() {
        // With no active network, the stub InterstitialAd reports a load failure, so no AdActivity
        // should start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertStarted(launch(), MainActivity.class);
    }

    @Test
    public void laterLaunchEntersGameAtOnce() {
        // commit() writes synchronously, so the value is stored before Starter reads it.
        prefs().edit().putInt("in_sp", 1).commit();
        assertStarted(launch(), MainActivity.class);
    }

    @Test
    public void backShowsWaitToastAndStays() {
        Starter starter = launch();
        starter.onBackPressed();
        assertEquals("Please wait for a while when Game is loading...", ShadowToast.getTextOfLatestToast());
        assertFalse(starter.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenNotGranted() {
        Starter starter = launch();
        shadowOf(starter.getApplication()).grantPermissions(WRITE);
        assertTrue(starter.isStoragePermissionGranted());
        // Null proves that no request was made while the permission was held.
        assertNull(shadowOf(starter).getLastRequestedPermission());

        shadowOf(starter.getApplication()).denyPermissions(WRITE);
        assertFalse(starter.isStoragePermissionGranted());
        ShadowActivity.PermissionsRequest request = shadowOf(starter).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(WRITE, request.requestedPermissions);
    }

    @Test
    public void grantedPermissionStartsAppAndEntersGame() {
        Starter starter = launch();
        // Drops the starts made during launch, so only those caused by the permission answer are
        // checked.
        shadowOf(starter).clearNextStartedActivities();
        int[] granted = {PERMISSION_GRANTED};

        // Clearing "in_sp" makes the answer behave like a first run.
        prefs().edit().clear().commit();
        starter.onRequestPermissionsResult(1, WRITE, granted);
        assertStarted(starter, AdActivity.class, MainActivity.class);

        prefs().edit().clear().commit();
        shadowOf(starter.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        starter.onRequestPermissionsResult(1, WRITE, granted);
        assertStarted(starter, MainActivity.class);

        // "in_sp" is still 1 from the previous step, so the game starts without an ad.
        starter.onRequestPermissionsResult(1, WRITE, granted);
        assertStarted(starter, MainActivity.class);
    }

    @Test
    public void deniedOrEmptyPermissionAnswerFinishes() {
        // Android delivers an empty results array when the permission dialog is interrupted.
        for (int[] results : new int[][]{{PERMISSION_DENIED}, {}}) {
            // Each case needs a fresh Starter, because the previous one is already finishing.
            Starter starter = launch();
            starter.onRequestPermissionsResult(1, WRITE, results);
            assertTrue(starter.isFinishing());
        }
    }
}
