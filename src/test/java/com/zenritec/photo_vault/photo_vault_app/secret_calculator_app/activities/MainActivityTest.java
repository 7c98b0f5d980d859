/*
 * Tests MainActivity's tab bar, its swipeable pager, the start-up requests it makes and the
 * intents sent by its options menu. start() builds the activity and idles the main looper so
 * posted work runs before checks; swipe() fakes a horizontal drag on the pager. Intents are read
 * in the order the activity started them with getNextStartedActivity, so skipping or clearing
 * entries changes what later reads return.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import app.vault.GalleryState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends down at x 400, then move and up at 400 + dx, all at y 300 with one timestamp; a
     * positive dx drags right and goes to the previous page, a negative one to the next.
     */
    private static void swipe(ViewPager pager, float dx) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? 400 : 400 + dx;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 300, 0));
        }
        idle();
    }

    @Test
    public void tabsSwitchPagesAndMarkTheDeletionHint() throws Exception {
        start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("GENERAL", ((TextView) tabs.getChildAt(0)).getText());
        assertEquals("TAKEN IMAGES", ((TextView) tabs.getChildAt(1)).getText());
        // The first started intent is skipped; the second must open the overlay permission
        // settings.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        // With no photos yet, going to TAKEN IMAGES leaves the deletion hint unmarked.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(prefs.getBoolean("isDeletionHintShown", false));
        swipe(pager, 300);
        assertEquals(0, pager.getCurrentItem());

        try (InputStream in = activity.getAssets().open("sample.jpg")) {
            Files.copy(in, new File(GalleryState.defaultPath, "a.jpg").toPath());
        }
        // Pausing and resuming lets the activity see the new photo, so reaching the tab again
        // marks the hint as shown.
        controller.pause().resume();
        swipe(pager, -300);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(prefs.getBoolean("isDeletionHintShown", false));
    }

    @Test
    public void menuSendsItsIntents() throws Exception {
        start();
        // Drops the intents started during start-up so the menu's intents are read first.
        shadowOf(activity).clearNextStartedActivities();
        String store = "details?id=" + activity.getPackageName();
        shadowOf(activity).clickMenuItem(R.id.action_rate_share);
        assertEquals(Uri.parse("market://" + store), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share goes through a chooser that wraps the send intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        shadowOf(activity).clickMenuItem(R.id.action_more);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // Without a store app the web page opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + store));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves throws; only the web
        // intent has a resolver, so the store intent fails and the web page is opened instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate_share);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // Checking is turned off again so later starts are not affected.
        shadowOf(activity.getApplication()).checkActivities(false);

        shadowOf(activity).clickMenuItem(R.id.uninstall);
        // Uninstall is not started during the click; the loop polls up to 300 times at 10 ms
        // without idling the main looper until the delete intent appears.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent uninstall = null;
        for (int i = 0; i < 300 && uninstall == null; i++) {
            Thread.sleep(10);
            uninstall = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + activity.getPackageName(), uninstall.getDataString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
