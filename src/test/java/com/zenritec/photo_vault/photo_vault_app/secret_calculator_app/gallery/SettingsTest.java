/*
 * Checks that the settings screen hides its own settings menu item and that its email-recovery and
 * theme rows each start their screen, reading the started intents in click order.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toolbar;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void rowsOpenTheirScreens() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Idles so work posted during setup, such as preparing the toolbar menu, is done before
        // the menu is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar);
        // The settings entry is hidden on the settings screen itself.
        assertFalse(toolbar.getMenu().findItem(R.id.menu_setting).isVisible());

        settings.findViewById(R.id.llemailrecovery).performClick();
        assertEquals(EmailRecovery.class.getName(), next(settings).getComponent().getClassName());
        settings.findViewById(R.id.lltheme).performClick();
        assertEquals(Theme.class.getName(), next(settings).getComponent().getClassName());
        // the change-password row is followed in StartActivityTest
    }

    private static Intent next(Settings settings) {
        // Takes the oldest started intent not yet read, so each call matches the row just clicked.
        return shadowOf(settings).getNextStartedActivity();
    }
}
