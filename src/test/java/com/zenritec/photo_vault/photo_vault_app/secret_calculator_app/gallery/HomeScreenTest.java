/*
 * Drives the folder home screen under Robolectric through its create, rename, password-change,
 * delete, open and move-or-copy target flows. Assertions check dialog field errors, toasts,
 * started intents and files on disk. Each test first calls open to build the screen. The other
 * helpers then find a grid cell by its shown name, tap or long-press it, and return the latest
 * dialog. They idle the main looper after clicks so posted adapter refreshes and dialog work
 * finish before any assertion. The home and grid fields are shared by every helper and replaced on
 * each open call, so open must run before the rest.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.vault.AppHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Null until open runs, and replaced by each later open, so helpers act on the screen built
     * last.
     */
    private HomeScreen home;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every test starts from the state TestSupport sets up, whatever
        // folders or preferences an earlier test left.
        TestSupport.reset();
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the grid exists and can
        // be filled. A null intent gives the plain browsing mode, while pickMoveOrCopyTarget
        // passes extras that switch the screen to picking a target folder.
        home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        grid = home.findViewById(R.id.gvfolder);
    }

    private static void idle() {
        // Runs every task queued on the main looper; adapter refreshes and dialog handling posted
        // by clicks become visible only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Dialog views are searched from the window's decor view so the View-based text helper can
        // be reused.
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static CharSequence error(Dialog dialog, int id) {
        // Returns null when the screen set no error on the field; tests compare the result with
        // the expected string resource.
        return ((EditText) dialog.findViewById(id)).getError();
    }

    /**
     * setText also notifies the field's text watchers, which renameAndDelete relies on to reveal
     * the new-password fields.
     */
    private static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Searches only the grid's current children and returns null when no cell shows the name,
     * which tests use to check that a folder is gone.
     */
    private View item(String name) {
        // Idles first so a refresh posted by the previous action has rebuilt the grid's children.
        idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.tvfoldername).equals(name)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private Dialog tap(String name) {
        View view = item(name);
        // Clicking through the GridView hands its item click listener the cell's adapter position;
        // calling performClick on the cell alone would not reach that listener.
        grid.performItemClick(view, grid.getPositionForView(view), 0);
        idle();
        // For a locked folder this is its password prompt, and in picking mode the move or copy
        // choice; callers that expect no new dialog ignore the result.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog longPress(String name, int option) {
        // The long press opens a list of options; tests use index 0 for the edit dialog and 1 for
        // the delete confirmation.
        item(name).performLongClick();
        // The shadow picks the list entry directly, without needing the entry's view.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog create(String name, String password, String confirm) {
        // The floating menu button opens the create-folder dialog.
        home.findViewById(R.id.famMenu).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.etfoldername, name);
        ((CheckBox) dialog.findViewById(R.id.cbsetpassword)).setChecked(password != null);
        if (password != null) {
            type(dialog, R.id.etpassword, password);
            type(dialog, R.id.etconfirmpassword, confirm);
        }
        // The dialog is returned whether or not creation succeeded, so callers can read field
        // errors or check isShowing.
        click(dialog, R.id.btncreate);
        return dialog;
    }

    private String string(int id) {
        return home.getString(id);
    }

    @Test
    public void createFolder() {
        open(null);
        assertNotNull(item("Sample"));
        // A name of a single space draws the empty-name error, so whitespace alone does not count
        // as a name.
        Dialog dialog = create(" ", null, null);
        assertEquals(string(R.string.string_enter_foldername), error(dialog, R.id.etfoldername));
        // The checks come in order: empty password, then empty confirmation, then mismatch. Each
        // case supplies just enough input to pass the checks before it.
        dialog = create("Trips", "", "");
        assertEquals(string(R.string.string_enter_password), error(dialog, R.id.etpassword));
        dialog = create("Trips", "pw", "");
        assertEquals(string(R.string.string_enter_confirm_password), error(dialog, R.id.etconfirmpassword));
        dialog = create("Trips", "pw", "px");
        assertEquals(string(R.string.string_password_do_not_match), error(dialog, R.id.etconfirmpassword));
        dialog = create("Sample", null, null);
        // A duplicate name is reported by a toast rather than a field error, and the dialog stays
        // open for another try.
        assertEquals(string(R.string.string_folder_already_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog = create("Trips", "pw", "pw");
        assertFalse(dialog.isShowing());
        // A newly created folder's directory gets a .nomedia file.
        assertTrue(new File(TestSupport.folderPath("Trips") + ".nomedia").exists());
        // The lock label is shown only for password-protected folders.
        assertEquals(View.VISIBLE, item("Trips").findViewById(R.id.tvfolderlocked).getVisibility());
        assertEquals(View.GONE, item("Sample").findViewById(R.id.tvfolderlocked).getVisibility());
    }

    @Test
    public void renameAndDelete() {
        open(null);
        create("Trips", null, null);
        Dialog dialog = longPress("Trips", 0);
        // The edit dialog shows the folder's current name.
        assertEquals("Trips", text(dialog, R.id.tvfoldername));
        type(dialog, R.id.etfoldername, "Sample");
        // Renaming to an existing folder's name is refused like a duplicate create, and the dialog
        // stays open.
        click(dialog, R.id.btnsave);
        assertEquals(string(R.string.string_folder_already_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        type(dialog, R.id.etfoldername, "Holidays");
        ((CheckBox) dialog.findViewById(R.id.cbsetpassword)).setChecked(true);
        type(dialog, R.id.etpassword, "pw");
        type(dialog, R.id.etconfirmpassword, "pw");
        click(dialog, R.id.btnsave);
        assertFalse(dialog.isShowing());
        assertNull(item("Trips"));
        assertEquals(View.VISIBLE, item("Holidays").findViewById(R.id.tvfolderlocked).getVisibility());
        // The rename moves the directory: the old path is gone and .nomedia exists under the new
        // name.
        assertFalse(new File(TestSupport.folderPath("Trips")).exists());
        assertTrue(new File(TestSupport.folderPath("Holidays") + ".nomedia").exists());

        dialog = longPress("Holidays", 0);
        // For a locked folder the new-password fields stay hidden until the current password is
        // typed; a wrong password keeps them hidden.
        View fields = dialog.findViewById(R.id.llpassword);
        assertEquals(View.GONE, fields.getVisibility());
        type(dialog, R.id.etpassword, "px");
        assertEquals(View.GONE, fields.getVisibility());
        type(dialog, R.id.etpassword, "pw");
        assertEquals(View.VISIBLE, fields.getVisibility());
        // Renaming without changing the password keeps the folder locked.
        type(dialog, R.id.etfoldername, "Secret");
        click(dialog, R.id.btnsave);
        assertEquals(View.VISIBLE, item("Secret").findViewById(R.id.tvfolderlocked).getVisibility());
        assertTrue(new File(TestSupport.folderPath("Secret")).exists());

        dialog = longPress("Secret", 1);
        // The message is the resource text followed by a space, the folder name and a question
        // mark.
        assertEquals(string(R.string.txt_delete_msg) + " Secret?", text(dialog, R.id.tvdeletemsg));
        click(dialog, R.id.btndelete);
        assertNull(item("Secret"));
        // Deleting removes both the grid entry and the directory.
        assertFalse(new File(TestSupport.folderPath("Secret")).exists());
    }

    @Test
    public void openLockedFolder() {
        open(null);
        create("Locked", "pw", "pw");
        Dialog dialog = tap("Locked");
        assertEquals("Locked", text(dialog, R.id.tvfoldername));
        // Submitting an empty password shows the required error before any comparison is made.
        click(dialog, R.id.btnsubmit);
        assertEquals(string(R.string.string_enter_password), error(dialog, R.id.etpassword));
        type(dialog, R.id.etpassword, "px");
        click(dialog, R.id.btnsubmit);
        assertEquals(string(R.string.string_password_do_not_match), error(dialog, R.id.etpassword));
        // A wrong password starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        type(dialog, R.id.etpassword, "pw");
        click(dialog, R.id.btnsubmit);
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FolderDetails.class.getName(), started.getComponent().getClassName());
        // The right password closes the prompt and opens FolderDetails with the folder parcelled
        // under BUNDLE_FOLDER.
        assertEquals("Locked", ((Folder) started.getParcelableExtra("BUNDLE_FOLDER")).name);

        // With an address in PREF_EMAILID, reset starts a chooser that wraps a mail intent under
        // EXTRA_INTENT, addressed to that address.
        AppHelper.putStringPref(home, "PREF_EMAILID", "me@example.com");
        dialog = tap("Locked");
        click(dialog, R.id.btnresetpassword);
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"me@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail body ends with the folder's password.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("pw"));
        // While offline, reset shows the no-internet toast and starts nothing.
        TestSupport.goOffline();
        click(dialog, R.id.btnresetpassword);
        assertEquals(string(R.string.string_no_internet_conection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // An unlocked folder opens directly, with no password prompt.
        tap("Sample");
        started = shadowOf(home).getNextStartedActivity();
        assertEquals("Sample", ((Folder) started.getParcelableExtra("BUNDLE_FOLDER")).name);
    }

    @Test
    public void pickMoveOrCopyTarget() {
        // In move mode, confirming the move choice finishes the screen with RESULT_OK and the
        // picked folder under BUNDLE_MOVE_TO_FOLDER.
        open(new Intent().putExtra("BUNDLE_IS_MEDIA_MOVE_CLICKED", true));
        click(tap("Sample"), R.id.btnmove);
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        Folder target = shadowOf(home).getResultIntent().getParcelableExtra("BUNDLE_MOVE_TO_FOLDER");
        assertEquals("Sample", target.name);
        // Copy mode mirrors move but returns the folder under BUNDLE_COPY_TO_FOLDER.
        open(new Intent().putExtra("BUNDLE_IS_MEDIA_COPY_CLICKED", true));
        click(tap("Sample"), R.id.btncopy);
        target = shadowOf(home).getResultIntent().getParcelableExtra("BUNDLE_COPY_TO_FOLDER");
        assertEquals("Sample", target.name);
    }

    @Test
    public void opensWhenTheStorageFolderCannotBeListed() throws Exception {
        // Creating storagePath as a plain file makes listing it yield null instead of an array;
        // the screen must still open without finishing.
        File storage = new File(PrivateGallery.storagePath);
        storage.getParentFile().mkdirs();
        assertTrue(storage.createNewFile()); // a file there lists as null
        open(null);
        assertFalse(home.isFinishing());
    }
}
