/*
 * Drives the general settings screen inside a Robolectric-built MainActivity by finding preference
 * rows through their title text, clicking them, and checking stored preferences, summaries,
 * started activities and toasts. start builds the activity and drains the main looper, so rows can
 * only be looked up after it; click and chooseAttempts drain it too, so dialogs and results settle
 * before the asserts. The storage-location test runs a real copy in the background and polls until
 * its dialog or the old folder is gone.
 */
package app.vault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities.MainActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.calculator.StartActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.EmailRecovery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsFragmentTest {
    private SharedPreferences prefs;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(TestSupport.context());
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work posted during setup, such as fragment transactions, so the preference
        // rows exist before row looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The preference row titled titleId. */
    private ViewGroup row(int titleId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(titleId),
                View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view containing the title text; the first match is taken,
        // and its grandparent is the clickable row.
        return (ViewGroup) found.get(0).getParent().getParent();
    }

    private String summary(int titleId) {
        // The summary is the second child of the row's first child, following the layout's
        // title-then-summary order.
        return ((TextView) ((ViewGroup) row(titleId).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private void click(int titleId) {
        row(titleId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseAttempts(int index) {
        click(R.string.pref_number_of_attempts_title);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The stored value is the list index plus one, as the asserts below show: index 1 stores
        // "2", index 0 stores "1".
        dialog.getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void attemptsChoiceIsStoredAndSummarised() {
        start();
        String key = activity.getString(R.string.general_fragment_number_of_attempts_key);
        String one = activity.getString(R.string.general_fragment_number_of_attempts_default_summary);
        assertEquals(one, summary(R.string.pref_number_of_attempts_title));
        chooseAttempts(1);
        // The choice is stored as a string, so it is read with getString and not getInt.
        assertEquals("2", prefs.getString(key, null));
        assertEquals(activity.getString(R.string.general_fragment_number_of_attempts_generic_summary, 2),
                summary(R.string.pref_number_of_attempts_title));
        chooseAttempts(0);
        assertEquals("1", prefs.getString(key, null));
        assertEquals(one, summary(R.string.pref_number_of_attempts_title));

        prefs.edit().putString(key, "4").commit();
        // Rebuilding the activity after writing "4" shows that the summary is taken from the saved
        // preference when the screen is created, not only when the choice changes.
        start();
        assertEquals(activity.getString(R.string.general_fragment_number_of_attempts_generic_summary, 4),
                summary(R.string.pref_number_of_attempts_title));
    }

    @Test
    public void emailAndPasswordOpenTheirScreens() {
        start();
        click(R.string.pref_email_title);
        assertEquals(EmailRecovery.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Setting the confirmed flag first shows that the password click clears it while marking
        // change-password as clicked.
        AppHelper.putBooleanPref(activity, "PREF_IS_OLD_PASSWORD_CONFIRMED", true);
        click(R.string.pref_password_title);
        assertEquals(StartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppHelper.getBooleanPref(activity, "PREF_IS_CHANGE_PASSWORD_CLICKED"));
        assertFalse(AppHelper.getBooleanPref(activity, "PREF_IS_OLD_PASSWORD_CONFIRMED"));
    }

    /** Waits until the copy's progress dialog has closed. */
    private static void copied() throws InterruptedException {
        Dialog copying = ShadowDialog.getLatestDialog();
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling the looper so the
        // dismissal posted by the background copy can run.
        for (int i = 0; i < 500 && copying.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(copying.isShowing());
    }

    @Test
    public void pickedFolderReceivesThePhotos() throws Exception {
        File old = new File(GalleryState.defaultPath);
        old.mkdirs();
        try (InputStream in = TestSupport.context().getAssets().open("sample.jpg")) {
            Files.copy(in, new File(old, "a.jpg").toPath());
        }
        start();
        String key = activity.getString(R.string.settings_preference_photo_storage_location_key);
        assertEquals(GalleryState.defaultPath, summary(R.string.pref_photo_storage_location_title));
        click(R.string.pref_photo_storage_location_title);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker opens at the root of external storage.
        assertEquals(Environment.getExternalStorageDirectory().getPath(),
                pick.getStringExtra("nononsense.intent.START_PATH"));

        File locked = new File(Environment.getExternalStorageDirectory(), "missing");
        // A folder that does not exist gives the storage permission toast and leaves the setting
        // unset.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(locked)));
        assertEquals(activity.getString(R.string.storage_permission_error), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains(key));

        // The folder the picker opens on holds the current folder itself: the copy is refused
        // and the photos stay.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Environment.getExternalStorageDirectory())));
        copied();
        assertTrue(new File(old, "a.jpg").isFile());

        // A copy that fails keeps the setting on the folder that still holds the photos.
        File blocked = new File(Environment.getExternalStorageDirectory(), "Blocked");
        blocked.mkdirs();
        // A plain file named Intruder Selfie takes the place of the subfolder the copy needs, so
        // the copy into Blocked fails.
        assertTrue(new File(blocked, "Intruder Selfie").createNewFile());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blocked)));
        copied();
        assertTrue(new File(old, "a.jpg").isFile());
        assertEquals(GalleryState.defaultPath, prefs.getString(key, null));
        assertEquals(GalleryState.defaultPath, summary(R.string.pref_photo_storage_location_title));

        File picked = new File(Environment.getExternalStorageDirectory(), "Picked");
        picked.mkdirs();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The photos land in an Intruder Selfie subfolder of the picked folder, and that path
        // becomes both the setting and the summary.
        String moved = picked.getPath() + "/Intruder Selfie";
        assertEquals(moved, prefs.getString(key, null));
        assertEquals(moved, summary(R.string.pref_photo_storage_location_title));
        // The old folder is removed in the background, so this waits for it the same way copied
        // waits for the dialog.
        for (int i = 0; i < 500 && old.exists(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(old.exists());
        assertTrue(new File(moved, "a.jpg").isFile());
    }

    @Test
    public void unlockNotificationSwitchIsMirrored() {
        start();
        String key = activity.getString(R.string.settings_preference_unlock_notification_key);
        click(R.string.pref_unlock_notification_title);
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the assert; one click turns the switch off and the next turns it back on.
        assertFalse(prefs.getBoolean(key, true));
        // Each toggle is written both under the preference key and under
        // DEVICE_NOTI_ACTIVE_STATUS.
        assertFalse(prefs.getBoolean("DEVICE_NOTI_ACTIVE_STATUS", true));
        click(R.string.pref_unlock_notification_title);
        assertTrue(prefs.getBoolean(key, false));
        assertTrue(prefs.getBoolean("DEVICE_NOTI_ACTIVE_STATUS", false));
    }
}
