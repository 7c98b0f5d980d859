/*
 * Follows the unlock path from the calculator through the intro screen to the home screen. The
 * tests cover runtime permission requests, storing the device account's address, creation of the
 * sample folder, and the intrusion notification after a wrong code. Each test types on a fresh
 * StartActivity through calculator and builds the next screen from the intent it started, so the
 * chain follows real navigation. setUp stores the password "12" as set, which the keys 1, 2 and =
 * in unlock match. answer replies to the screen's pending permission request the way the system
 * would.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities.MainActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.calculator.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.vault.AppHelper;
import app.vault.PreferenceUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroScreenTest {

    /**
     * Requested together in this order; answer() matches results to these by index, so index 1 is
     * write storage.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        context = TestSupport.context();
        // Reports the overlay permission as granted before any screen starts.
        ShadowSettings.setCanDrawOverlays(true);
        // With PREF_PASSWORD "12" and PREF_IS_PASSWORD_SET true, typing 1, 2 and = unlocks.
        AppHelper.putStringPref(context, "PREF_PASSWORD", "12");
        AppHelper.putBooleanPref(context, "PREF_IS_PASSWORD_SET", true);
    }

    /** Types on a fresh calculator and returns what it started, if anything. */
    private static Intent calculator(int... keys) {
        // Each call builds a fresh calculator, so keys typed in one call do not carry over to the
        // next.
        Activity calc = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int key : keys) {
            calc.findViewById(key).performClick();
        }
        // Null when the keys started nothing, as after a wrong code.
        return shadowOf(calc).getNextStartedActivity();
    }

    private static Intent unlock() {
        return calculator(R.id.key_1, R.id.key_2, R.id.key_eq);
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void firstRunFromUnlockToHomeScreen() {
        // Granting every permission up front lets the intro skip its requests and read the account
        // at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // The one account of type com.google is expected to become PREF_EMAILID and the shown
        // address.
        shadowOf(AccountManager.get(context)).addAccount(new Account("me@example.com", "com.google"));
        Intent next = unlock();
        assertEquals(IntroScreen.class.getName(), className(next));
        Activity intro = Robolectric.buildActivity(IntroScreen.class, next).setup().get();
        // Building the intro creates the Sample folder with its sample.cgl file.
        assertTrue(new File(TestSupport.folderPath("Sample") + "sample.cgl").exists());
        assertEquals("me@example.com", AppHelper.getStringPref(context, "PREF_EMAILID"));
        assertEquals("me@example.com", ((TextView) intro.findViewById(R.id.tvemail)).getText().toString());
        // A clean first run posts no intrusion notification.
        assertEquals(0, shadowOf(notifications()).size());
        // The intro shows a dialog on start, and btnok closes it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnok).performClick();
        assertFalse(dialog.isShowing());
        intro.findViewById(R.id.btnfinish).performClick();
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), className(next));
        Activity home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.gvfolder);
        // After a first run, Sample is the only folder.
        assertEquals(1, grid.getChildCount());
        assertEquals("Sample", ((TextView) grid.getChildAt(0).findViewById(R.id.tvfoldername)).getText().toString());
        // Cell width follows from the column count: columns = width / (icon size + spacing), then
        // cell = width / columns − spacing, both with integer division. For example, width 480,
        // size 100 and spacing 20 give 4 columns and cells 100 wide.
        int spacing = home.getResources().getDimensionPixelSize(R.dimen.adapter_folder_iv_spacing);
        int columns = grid.getWidth()
                / (home.getResources().getDimensionPixelSize(R.dimen.adapter_folder_iv_size) + spacing);
        assertEquals(grid.getWidth() / columns - spacing, grid.getChildAt(0).getWidth());
    }

    /** Answers the screen's pending permission request as the system does; returns what was asked. */
    private static String[] answer(Activity activity, int... results) {
        // Robolectric records a permission request as an activity started for result, with the
        // permission names in its extras.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Results match names by index: 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    @Test
    public void asksForPermissionsUntilGrantedAndStoresNoEmailWithoutAccounts() {
        // A stale address marked as verified lets the test check that both are cleared when no
        // account can be read.
        AppHelper.putStringPref(context, "PREF_EMAILID", "old@example.com");
        AppHelper.putBooleanPref(context, "PREF_IS_EMAILID_VERIFIED", true);
        // A rationale for write storage means the user can still be asked again.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        Activity intro = Robolectric.buildActivity(IntroScreen.class, unlock()).setup().get();
        // Denying write storage brings the rationale toast and no Sample folder, and the same
        // three permissions are asked for again.
        assertArrayEquals(STORAGE, answer(intro, 0, -1, 0));
        assertEquals(intro.getString(R.string.string_permission_storage_rational), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(TestSupport.folderPath("Sample")).exists());
        // Once all three are granted, Sample is created and the accounts permission is asked next.
        assertArrayEquals(STORAGE, answer(intro, 0, 0, 0));
        assertTrue(new File(TestSupport.folderPath("Sample") + "sample.cgl").exists());
        // Denying accounts clears the stored address and its verified flag, the label shows the
        // not-set text, and the dialog still appears.
        assertArrayEquals(new String[] {Manifest.permission.GET_ACCOUNTS}, answer(intro, -1));
        assertNull(AppHelper.getStringPref(context, "PREF_EMAILID"));
        assertFalse(AppHelper.getBooleanPref(context, "PREF_IS_EMAILID_VERIFIED"));
        assertEquals(intro.getString(R.string.txt_email_not_set_yet),
                ((TextView) intro.findViewById(R.id.tvemail)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // denied for good: the system answers at once, so the screen does not ask again
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], false);
        intro = Robolectric.buildActivity(IntroScreen.class, unlock()).setup().get();
        // assertSame on the last requested permission shows that answering the denial recorded no
        // new request.
        Object asked = shadowOf(intro).getLastRequestedPermission();
        answer(intro, 0, -1, 0);
        assertSame(asked, shadowOf(intro).getLastRequestedPermission());
    }

    @Test
    public void wrongAttemptPostsIntrusionNotificationOnLaterLaunches() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The launched-earlier flag marks this as a later launch, where the intro finishes and
        // goes straight to the home screen.
        AppHelper.putBooleanPref(context, "PREF_IS_APP_LAUNCHED_EARLIER", true);
        // A wrong code (9, =) starts nothing but counts as one wrong attempt.
        assertNull(calculator(R.id.key_9, R.id.key_eq));
        Activity intro = Robolectric.buildActivity(IntroScreen.class, unlock()).setup().get();
        assertTrue(intro.isFinishing());
        assertEquals(HomeScreen.class.getName(), className(shadowOf(intro).getNextStartedActivity()));
        // Posted with id 1234; its title is the attempt count, a space and the resource title.
        Notification notification = shadowOf(notifications()).getNotification(1234);
        assertEquals("1 " + intro.getString(R.string.Calc_notification_intrusion_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens MainActivity with WrongAttempts set to the count.
        Intent shown = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), className(shown));
        assertEquals(1, shown.getIntExtra("WrongAttempts", 0));

        notifications().cancelAll();
        // cancelAll first, so the zero count below reflects only this launch; with
        // DEVICE_NOTI_ACTIVE_STATUS false, the next unlock posts nothing.
        PreferenceUtils.getDefaultPreferences(context).edit()
                .putBoolean("DEVICE_NOTI_ACTIVE_STATUS", false).commit();
        Robolectric.buildActivity(IntroScreen.class, unlock()).setup();
        assertEquals(0, shadowOf(notifications()).size());
    }
}
