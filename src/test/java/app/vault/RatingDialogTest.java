/*
 * Tests the rating prompt that HomeScreen shows on back, and how remote feature flags reach
 * PrivateGallery. Each back press uses a new HomeScreen, and the number of earlier presses still
 * counts within a test, so the prompt appears from the fourth press on. The flags live under the
 * "FireClass" reference of RemoteDatabase, whose "flags" child holds a FeatureFlags value; the
 * reference is cleared both before and after every test so nothing written in one test reaches the
 * next.
 */
package app.vault;

import android.app.Dialog;
import android.widget.RatingBar;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.HomeScreen;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private final RemoteDatabase.Reference flags = RemoteDatabase.getInstance().getReference().child("FireClass");

    @Before
    public void setUp() throws Exception {
        clearFlags();
        TestSupport.reset();
    }

    @After
    public void clearFlags() {
        // The reference is cancelled before its value is set to null; the second test shows that a
        // cancel alone turns every flag back to true.
        flags.cancel();
        flags.setValue(null);
    }

    @Test
    public void backPromptsFromTheFourthTimeUntilDoNotShow() {
        // The first three back presses finish the screen at once and show no dialog.
        for (int i = 0; i < 3; i++) {
            HomeScreen home = backOnNewHome();
            assertTrue(home.isFinishing());
            assertNull(ShadowDialog.getLatestDialog());
        }
        HomeScreen home = backOnNewHome();
        assertFalse(home.isFinishing());
        ((RatingBar) prompt().findViewById(R.id.ratingBar)).setRating(4);
        assertClosedOpening(home, "market://details?id=" + home.getPackageName());

        home = backOnNewHome();
        ((RatingBar) prompt().findViewById(R.id.ratingBar)).setRating(3);
        assertClosedOpening(home, "market://details?id=" + RatingDialog.compassCalibrationPackage);

        home = backOnNewHome();
        // Pressing rate with no rating closes the prompt and the screen without opening any page.
        prompt().findViewById(R.id.rateButton).performClick();
        assertClosedOpening(home, null);

        home = backOnNewHome();
        Dialog last = prompt();
        last.findViewById(R.id.doNotShow).performClick();
        assertClosedOpening(home, null);

        home = backOnNewHome();
        assertTrue(home.isFinishing());
        // The same dialog object is still the latest, which proves that no new prompt was made
        // after doNotShow.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void remoteFlagsArriveOnlineAndFallBackToTrueOnCancel() {
        Robolectric.buildActivity(HomeScreen.class).setup();
        // While online, a written value reaches PrivateGallery straight away; the six booleans
        // print in the order they were passed.
        flags.child("flags").setValue(new FeatureFlags(true, false, true, true, false, true));
        assertEquals("true false true true false true", PrivateGallery.getInstance().featureFlags.toString());
        flags.cancel();
        assertEquals("true true true true true true", PrivateGallery.getInstance().featureFlags.toString());

        // Offline, a newly built HomeScreen does not receive the written value, so the flags stay
        // all true.
        TestSupport.goOffline();
        Robolectric.buildActivity(HomeScreen.class).setup();
        flags.child("flags").setValue(new FeatureFlags(false, false, false, false, false, false));
        assertEquals("true true true true true true", PrivateGallery.getInstance().featureFlags.toString());
    }

    /**
     * A new activity is built for each press because the prompt depends on the press count, not on
     * one screen instance.
     */
    private static HomeScreen backOnNewHome() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.onBackPressed();
        return home;
    }

    private static Dialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The prompt and the screen are closed, and the given page (or none) was opened. */
    private static void assertClosedOpening(HomeScreen home, String page) {
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(home.isFinishing());
        android.content.Intent next = shadowOf(home).getNextStartedActivity();
        // A null page means that no activity was started.
        assertEquals(page, next == null ? null : next.getDataString());
    }
}
