/*
 * Checks the theme picker end to end. A tap on MainActivity's theme row must start Theme, whose
 * status bar opens at #455A64 and whose grid holds 19 square swatches sized to fill its columns.
 * Tapping the first swatch must recolour the status bar to #D32F2F and store the colour name and
 * code. Three other screens, built afterwards, must show that same colour.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.vault.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class ThemeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void swatchesFitTheGridAndATapRecoloursEveryScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main thread during setup, so the settings rows exist before they
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> rows = new ArrayList<>();
        // The title text sits two levels below the clickable row, so the grandparent of the first
        // match is the view that gets the click.
        main.getWindow().getDecorView().findViewsWithText(rows, main.getString(R.string.setting_theme_title),
                View.FIND_VIEWS_WITH_TEXT);
        ((View) rows.get(0).getParent().getParent()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Theme.class.getName(), open.getComponent().getClassName());
        Theme theme = Robolectric.buildActivity(Theme.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#455A64"), theme.getWindow().getStatusBarColor());

        GridView grid = (GridView) theme.findViewById(R.id.gvcolor);
        assertEquals(19, grid.getAdapter().getCount());
        int size = theme.getResources().getDimensionPixelSize(R.dimen.adapter_theme_ll_size);
        int spacing = theme.getResources().getDimensionPixelSize(R.dimen.adapter_theme_ll_spacing);
        // Recomputes the grid's column packing. width / (size + spacing) is the column count,
        // width / columns is the cell pitch, and a swatch is the pitch minus spacing. For example,
        // width 1080, size 180 and spacing 20 give 5 columns, a 216 pitch and 196-pixel swatches.
        int fitted = grid.getWidth() / (grid.getWidth() / (size + spacing)) - spacing;
        View swatch = grid.getChildAt(0).findViewById(R.id.llcolor);
        assertEquals(fitted, swatch.getWidth());
        assertEquals(fitted, swatch.getHeight());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        int red = Color.parseColor("#D32F2F");
        assertEquals(red, theme.getWindow().getStatusBarColor());
        // The saved code is not the shade just asserted on the status bar.
        assertEquals("RED", AppHelper.getStringPref(theme, "PREF_APPTHEME_COLORNAME"));
        assertEquals("#F44336", AppHelper.getStringPref(theme, "PREF_APPTHEME_COLORCODE"));

        // Each screen is built fresh after the tap, so its colour must come from state the tap
        // left behind, not from Theme's window.
        for (Class<? extends Activity> screen : new Class[] {Settings.class, EmailRecovery.class,
                PasswordRecovery.class}) {
            assertEquals(screen.getName(), red,
                    Robolectric.buildActivity(screen).setup().get().getWindow().getStatusBarColor());
        }
    }
}
