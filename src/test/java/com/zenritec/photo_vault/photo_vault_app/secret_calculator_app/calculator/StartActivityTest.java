/*
 * Tests StartActivity, a calculator whose equals key also acts as a lock. Keys are typed as
 * characters that KEYS maps by index to the button ids in IDS. Plain sums show a live result, and
 * CLR briefly shows a reveal view. The stored code and several flags live in prefs written through
 * AppHelper; they decide whether the screen asks for a new code, the old code or nothing, and
 * whether a correct code opens IntroScreen, finishes after a change or counts a wrong entry.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.calculator;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.IntroScreen;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.PasswordRecovery;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.Settings;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.vault.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Each character matches the id at the same index in IDS; both hold 25 entries, and they must
     * stay aligned.
     */
    private static final String KEYS = "0123456789.+-*/()sctng<C=";
    private static final int[] IDS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_dot, R.id.key_add,
            R.id.key_sub, R.id.key_mul, R.id.key_div, R.id.key_lparen, R.id.key_rparen, R.id.key_sin,
            R.id.key_cos, R.id.key_tan, R.id.key_ln, R.id.key_log, R.id.key_del, R.id.key_clr, R.id.key_eq};

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /** Clicks the keys in order: n = ln, g = log, &lt; = DEL, C = CLR. */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            // A character not in KEYS gives index -1 and fails with an array index error.
            activity.findViewById(IDS[KEYS.indexOf(key)]).performClick();
        }
        // Idling after the last click runs whatever the clicks posted before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void setCode(String code) {
        // Sets both the code and the flag that marks it as set; the lock tests need both.
        AppHelper.putStringPref(TestSupport.context(), "PREF_PASSWORD", code);
        AppHelper.putBooleanPref(TestSupport.context(), "PREF_IS_PASSWORD_SET", true);
    }

    /** With the code 1234 set, opens the lock from Settings' change-password row. */
    private void startChangeFromSettings() {
        setCode("1234");
        Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.llchangepassword).performClick();
        // The lock is started with the intent that Settings sent, so it runs in change mode.
        start(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void typedCalculationShowsItsResultAndClrRevealsThenHides() {
        start(null);
        type("2+3*4");
        // Shows the typed multiplication as × and, with precedence, the live result 14.
        assertEquals("2+3×4", text(R.id.expression));
        assertEquals("14", text(R.id.result));
        // Equals replaces the expression with its result.
        type("=");
        assertEquals("14", text(R.id.expression));
        type("/(");
        assertEquals("Error", text(R.id.result));
        // Deleting "(" and typing 0 leaves 14/0, which shows as ∞.
        type("<0");
        assertEquals("∞", text(R.id.result));
        activity.findViewById(R.id.key_clr).performClick();
        assertEquals("", text(R.id.expression));
        assertEquals(1f, activity.findViewById(R.id.reveal).getAlpha(), 0f);
        // The reveal view stays fully opaque until two seconds pass, then fades to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, activity.findViewById(R.id.reveal).getAlpha(), 0f);
        type("n0-1)");
        // n types ln( with an open bracket; minus shows as −, and ln of -1 is not a number.
        assertEquals("ln(0−1)", text(R.id.expression));
        assertEquals("Not a number", text(R.id.result));
    }

    @Test
    public void firstCodeIsTypedTwiceThenStoredAndOpensTheVault() {
        // With this flag set and no code stored, the screen asks for a new code.
        AppHelper.putBooleanPref(TestSupport.context(), "PREF_IS_FROM_PASSWORD_RESET", true);
        start(null);
        assertEquals(activity.getString(R.string.lock_hint_new_code), text(R.id.hint));
        type("1234=");
        assertEquals(activity.getString(R.string.lock_hint_repeat_code), text(R.id.hint));
        type("99=");
        assertEquals(activity.getString(R.string.lock_codes_differ), text(R.id.hint));
        assertFalse(AppHelper.getBooleanPref(activity, "PREF_IS_PASSWORD_SET"));
        // After a mismatch the flow starts again from the first entry, so the code must be typed
        // twice more.
        type("1234=1234=");
        assertEquals("1234", AppHelper.getStringPref(activity, "PREF_PASSWORD"));
        assertTrue(AppHelper.getBooleanPref(activity, "PREF_IS_PASSWORD_SET"));
        assertFalse(AppHelper.getBooleanPref(activity, "PREF_IS_FROM_PASSWORD_RESET"));
        assertEquals(IntroScreen.class.getName(), nextStarted());
        // IntroScreen is started exactly once.
        assertNull(nextStarted());
    }

    @Test
    public void codeUnlocksWrongNumberCountsAndLongPressRecovers() {
        setCode("1234");
        start(null);
        // With a code set but no flow in progress, the hint stays empty.
        assertEquals("", text(R.id.hint));
        type("12+1=");
        assertEquals("13", text(R.id.expression));
        type("C77=");
        assertEquals("77", text(R.id.expression));
        // After a calculation and one wrong number the count is 1, so 12+1= was not counted.
        assertEquals(1, PrivateGallery.getInstance().intruderCount);
        assertNull(nextStarted());
        type("C1234=");
        assertEquals("", text(R.id.expression));
        Intent vault = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroScreen.class.getName(), vault.getComponent().getClassName());
        // Building IntroScreen with the vault intent posts a notification whose title gives the
        // wrong-attempt count.
        Robolectric.buildActivity(IntroScreen.class, vault).setup();
        Notification intrusion = shadowOf(activity.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        assertEquals("1 wrong unlock attempts", intrusion.extras.getString(Notification.EXTRA_TITLE));
        // A long press on equals opens PasswordRecovery.
        activity.findViewById(R.id.key_eq).performLongClick();
        assertEquals(PasswordRecovery.class.getName(), nextStarted());
    }

    @Test
    public void changeFlowFromSettingsConfirmsOldCodeThenStoresTheNewOne() {
        startChangeFromSettings();
        assertEquals(activity.getString(R.string.lock_hint_old_code), text(R.id.hint));
        type("9=");
        assertEquals(activity.getString(R.string.lock_wrong_old_code), text(R.id.hint));
        type("1234=");
        assertEquals(activity.getString(R.string.lock_hint_new_code), text(R.id.hint));
        // The new code is typed twice; once stored, both flow flags are cleared, a toast confirms,
        // and the screen finishes without opening the vault.
        type("55=55=");
        assertEquals("55", AppHelper.getStringPref(activity, "PREF_PASSWORD"));
        assertFalse(AppHelper.getBooleanPref(activity, "PREF_IS_CHANGE_PASSWORD_CLICKED"));
        assertFalse(AppHelper.getBooleanPref(activity, "PREF_IS_OLD_PASSWORD_CONFIRMED"));
        assertEquals("Code changed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void leftChangeFlowNeitherBlocksTheCodeNorARecoveredLock() {
        startChangeFromSettings();
        type("1234=");
        // Backing out after the old code was confirmed must not leave a state in which the stored
        // code stops unlocking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        start(null);
        type("1234=");
        assertEquals(IntroScreen.class.getName(), nextStarted());

        // A change flag left set with no code stored must lead to the new-code flow, which then
        // opens the vault instead of only finishing.
        AppHelper.putBooleanPref(TestSupport.context(), "PREF_IS_CHANGE_PASSWORD_CLICKED", true);
        AppHelper.putBooleanPref(TestSupport.context(), "PREF_IS_PASSWORD_SET", false);
        AppHelper.putStringPref(TestSupport.context(), "PREF_PASSWORD", null);
        start(null);
        assertEquals(activity.getString(R.string.lock_hint_new_code), text(R.id.hint));
        type("77=77=");
        assertEquals("77", AppHelper.getStringPref(activity, "PREF_PASSWORD"));
        assertFalse(AppHelper.getBooleanPref(activity, "PREF_IS_CHANGE_PASSWORD_CLICKED"));
        assertEquals(IntroScreen.class.getName(), nextStarted());
    }
}
