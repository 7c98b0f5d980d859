/*
 * Drives the EmailRecovery screen under Robolectric through setting, verifying and then changing a
 * recovery address. Each test starts from TestSupport.reset, builds the activity with setup(),
 * clicks its views, and reads the outcome from view visibility, field errors, toasts, started
 * intents and AppHelper preferences. The helpers editAddress and confirm wrap the two-dialog edit
 * flow and the code entry, so the main test reads as one walk from an unset address to a verified
 * one and back to unverified.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.vault.AppHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailRecoveryTest {

    @Before
    public void setUp() throws Exception {
        // Preferences and other shared state are reset so no address or verification flag carries
        // over from another test.
        TestSupport.reset();
    }

    @Test
    public void addressIsSetThenVerifiedByTheMailedCode() {
        EmailRecovery screen = Robolectric.buildActivity(EmailRecovery.class).setup().get();
        // With nothing stored, the address label shows the not-set text and the verify row stays
        // hidden.
        assertEquals(screen.getString(R.string.txt_email_not_set_yet), text(screen, R.id.tvemail));
        assertEquals(View.GONE, screen.findViewById(R.id.llverify).getVisibility());

        // An invalid address keeps the dialog open and puts the enter-valid-email error on its
        // field, so the dialog is dismissed by hand before the next edit.
        Dialog edit = editAddress(screen, "not-an-address");
        assertTrue(edit.isShowing());
        assertEquals(screen.getString(R.string.string_enter_valid_email),
                ((EditText) edit.findViewById(R.id.etemail)).getError().toString());
        edit.dismiss();
        assertFalse(editAddress(screen, "owner@example.com").isShowing());
        assertEquals("owner@example.com", text(screen, R.id.tvemail));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llverify).getVisibility());

        // Verify starts a chooser that wraps the mail intent, so the recipient and body are read
        // from its EXTRA_INTENT.
        screen.findViewById(R.id.btnverify).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"owner@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The code that was sent is stored under PREF_EMAILID_VERIFICATION_CODE, and the mail body
        // must end with a space followed by that same number.
        int code = AppHelper.getIntPref(screen, "PREF_EMAILID_VERIFICATION_CODE");
        assertEquals(6, String.valueOf(code).length());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + code));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llconfirm).getVisibility());

        // An empty entry and a wrong code each set an error on the code field, and the verified
        // flag stays false.
        assertEquals(screen.getString(R.string.string_enter_verification_code), confirm(screen, ""));
        // XOR with 1 flips only the lowest bit, so 482913 becomes 482912: the value always differs
        // from the code and still has six digits.
        assertEquals(screen.getString(R.string.string_wrong_code), confirm(screen, "" + (code ^ 1)));
        assertFalse(AppHelper.getBooleanPref(screen, "PREF_IS_EMAILID_VERIFIED"));
        // The returned error is ignored here; success is checked through the toast, the stored
        // flag and the two rows that are hidden again.
        confirm(screen, "" + code);
        assertEquals(screen.getString(R.string.string_email_verified), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHelper.getBooleanPref(screen, "PREF_IS_EMAILID_VERIFIED"));
        assertEquals(View.GONE, screen.findViewById(R.id.llconfirm).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llverify).getVisibility());

        // Saving a new address after verification stores it and clears the verified flag, which
        // brings the verify row back.
        editAddress(screen, "new@example.com");
        assertEquals("new@example.com", AppHelper.getStringPref(screen, "PREF_EMAILID"));
        assertFalse(AppHelper.getBooleanPref(screen, "PREF_IS_EMAILID_VERIFIED"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llverify).getVisibility());
    }

    @Test
    public void offlineVerifySendsNothing() {
        // The address is stored before the activity is built, so the screen opens with an address
        // to verify.
        AppHelper.putStringPref(TestSupport.context(), "PREF_EMAILID", "owner@example.com");
        TestSupport.goOffline();
        EmailRecovery screen = Robolectric.buildActivity(EmailRecovery.class).setup().get();
        screen.findViewById(R.id.btnverify).performClick();
        assertEquals(screen.getString(R.string.string_no_internet_conection), ShadowToast.getTextOfLatestToast());
        // After TestSupport.goOffline, verify shows only the no-internet toast: no chooser is
        // started and the confirm row stays hidden.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(View.GONE, screen.findViewById(R.id.llconfirm).getVisibility());
    }

    /** Edit, continue, type the address and save; returns the address dialog. */
    private static Dialog editAddress(EmailRecovery screen, String address) {
        // The edit button opens a first dialog, and its continue button opens the address dialog
        // that the latest-dialog lookup then returns.
        screen.findViewById(R.id.ibemailedit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btncontinue).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etemail)).setText(address);
        edit.findViewById(R.id.btnsave).performClick();
        return edit;
    }

    /** Types the code, confirms and returns the code field's error (null if none). */
    private static String confirm(EmailRecovery screen, String code) {
        EditText field = (EditText) screen.findViewById(R.id.etcode);
        // Any error left by an earlier call is cleared first, so the value returned reflects only
        // this click.
        field.setError(null);
        field.setText(code);
        screen.findViewById(R.id.btnconfirm).performClick();
        return field.getError() == null ? null : field.getError().toString();
    }

    private static String text(EmailRecovery screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
