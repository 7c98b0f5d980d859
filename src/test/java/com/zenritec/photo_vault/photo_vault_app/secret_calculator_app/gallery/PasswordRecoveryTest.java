/*
 * Tests the screen that recovers a forgotten calculator code by mailing a verification code to the
 * stored address. setUp stores "1234" as the set password. The main test reaches the screen
 * through a long press on the calculator's equals key and reads the code saved in
 * PREF_EMAILID_VERIFICATION_CODE. It checks that code against the mailed text, then submits wrong
 * and right codes through confirm. The second test covers the two cases where nothing is sent: no
 * stored address, and no network.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.calculator.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.vault.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    /**
     * Preferences written through this context are the ones the screens under test read.
     */
    private final Context context = TestSupport.context();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        AppHelper.putStringPref(context, "PREF_PASSWORD", "1234");
        AppHelper.putBooleanPref(context, "PREF_IS_PASSWORD_SET", true);
    }

    @Test
    public void mailedCodeClearsThePasswordForANewOne() {
        AppHelper.putStringPref(context, "PREF_EMAILID", "owner@example.com");
        StartActivity calculator = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A long press on equals opens recovery by starting PasswordRecovery.
        calculator.findViewById(R.id.key_eq).performLongClick();
        PasswordRecovery screen = Robolectric.buildActivity(PasswordRecovery.class,
                shadowOf(calculator).getNextStartedActivity()).setup().get();

        assertEquals("owner@example.com", ((TextView) screen.findViewById(R.id.tvemail)).getText().toString());
        // With an address stored and the device online, the screen starts a mail chooser as soon
        // as it opens.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mailed body ends with a space followed by this stored code.
        int code = AppHelper.getIntPref(screen, "PREF_EMAILID_VERIFICATION_CODE");
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + code));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llconfirm).getVisibility());

        // Empty input draws the enter-code error. code ^ 1 flips the lowest bit, so it always
        // differs from the code; for example, 4821 becomes 4820.
        assertEquals(screen.getString(R.string.string_enter_verification_code), confirm(screen, ""));
        assertEquals(screen.getString(R.string.string_wrong_code), confirm(screen, "" + (code ^ 1)));
        // A wrong code leaves the password unchanged.
        assertEquals("1234", AppHelper.getStringPref(context, "PREF_PASSWORD"));
        // The right code sets no error, clears PREF_PASSWORD and its set flag, finishes the screen
        // and starts the calculator asking for a new code.
        assertNull(confirm(screen, "" + code));
        assertNull(AppHelper.getStringPref(context, "PREF_PASSWORD"));
        assertFalse(AppHelper.getBooleanPref(context, "PREF_IS_PASSWORD_SET"));
        assertTrue(screen.isFinishing());
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(start.getString(R.string.lock_hint_new_code),
                ((TextView) start.findViewById(R.id.hint)).getText().toString());

        // The used code is spent: the next recovery mails a new one.
        screen = Robolectric.buildActivity(PasswordRecovery.class).setup().get();
        chooser = shadowOf(screen).getNextStartedActivity();
        // The null check lets a missing chooser fail the comparison instead of throwing.
        assertEquals(Intent.ACTION_CHOOSER, chooser == null ? null : chooser.getAction());
    }

    @Test
    public void withoutAddressOrOfflineNoCodeIsSent() {
        // With no stored address the label shows the not-set text, nothing is started, and the
        // confirm row stays hidden.
        PasswordRecovery screen = Robolectric.buildActivity(PasswordRecovery.class).setup().get();
        assertEquals(screen.getString(R.string.txt_email_not_set_yet),
                ((TextView) screen.findViewById(R.id.tvemail)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(View.GONE, screen.findViewById(R.id.llconfirm).getVisibility());

        AppHelper.putStringPref(context, "PREF_EMAILID", "owner@example.com");
        // While offline the screen shows the no-internet toast and sends nothing.
        TestSupport.goOffline();
        screen = Robolectric.buildActivity(PasswordRecovery.class).setup().get();
        assertEquals(screen.getString(R.string.string_no_internet_conection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(View.GONE, screen.findViewById(R.id.llconfirm).getVisibility());
    }

    /** Types the code, confirms and returns the code field's error (null if none). */
    private static String confirm(PasswordRecovery screen, String code) {
        EditText field = (EditText) screen.findViewById(R.id.etcode);
        // Clears any earlier error first, so the returned value belongs to this click only.
        field.setError(null);
        field.setText(code);
        screen.findViewById(R.id.btnconfirm).performClick();
        return field.getError() == null ? null : field.getError().toString();
    }
}
