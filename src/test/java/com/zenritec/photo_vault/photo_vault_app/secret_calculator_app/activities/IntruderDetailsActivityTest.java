/*
 * Tests the photo pager that opens from the TAKEN IMAGES grid: paging to the chosen photo,
 * deleting one photo, deleting all photos, and leaving the screen. open() seeds numbered photos,
 * goes through MainActivity's tab and the photo dialog's Open entry, and builds
 * IntruderDetailsActivity with the intent that was captured. Once no photo is left,
 * GalleryState.imagePaths holds only PLACEHOLDER, and its page shows the icon_nocontent drawable;
 * placeholders() reports which pages show it.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toolbar;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.vault.GalleryState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntruderDetailsActivityTest {
    /**
     * The only entry left in GalleryState.imagePaths once every photo is deleted.
     */
    private static final String PLACEHOLDER = "file:///sdcard/nofile/just/to/create/NoImageAvailable";
    private IntruderDetailsActivity activity;
    private MyViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Polls up to 500 times at 10 ms while idling the main looper, then fails the test if the
     * condition is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lists the photos in TAKEN IMAGES, taps the one at position and chooses Open. */
    private void open(int photos, int position) throws Exception {
        for (int i = 0; i < photos; i++) {
            try (InputStream in = TestSupport.context().getAssets().open("sample.jpg")) {
                // Photos are named 0.jpg, 1.jpg and so on, so each name is new and Files.copy does
                // not throw.
                File file = new File(GalleryState.defaultPath, i + ".jpg");
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath());
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> GalleryState.imagePaths != null);
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        GridView grid = main.findViewById(R.id.gridGallery);
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.openImage).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(IntruderDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The captured intent carries the chosen position to the pager activity.
        activity = Robolectric.buildActivity(IntruderDetailsActivity.class, open).setup().get();
        pager = activity.findViewById(R.id.pager);
    }

    /** Waits until every page has its image, then tells whether each shows the placeholder. */
    private boolean[] placeholders() throws InterruptedException {
        // Only pages the pager has created have child views: at item 2 of 3 it holds the current
        // page and its neighbour, so the result has two entries.
        boolean[] shown = new boolean[pager.getChildCount()];
        waitFor(() -> {
            for (int c = 0; c < shown.length; c++) {
                View page = pager.getChildAt(c);
                Drawable image = ((ImageView) page.findViewById(R.id.image)).getDrawable();
                // A page counts as loaded only when it has a drawable and its loading view is
                // gone.
                if (image == null || page.findViewById(R.id.loading).getVisibility() != View.GONE) {
                    return false;
                }
                shown[c] = shadowOf(image).getCreatedFromResId() == R.drawable.icon_nocontent;
            }
            return true;
        });
        return shown;
    }

    private boolean imageMenuShown() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.delete_single_image).isVisible();
    }

    @Test
    public void pagesDeletesOneAndDeletesAll() throws Exception {
        open(3, 2);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertArrayEquals(new boolean[] {false, false}, placeholders());
        assertTrue(imageMenuShown());

        // This entry carries a seven-character prefix before the file path, which substring drops.
        File current = new File(GalleryState.imagePaths[2].substring(7));
        shadowOf(activity).clickMenuItem(R.id.delete_single_image);
        assertFalse(current.exists());
        assertEquals(2, pager.getAdapter().getCount());
        // Deleting the last of three pages leaves two, and the pager moves to index 1, the new
        // last page.
        assertEquals(1, pager.getCurrentItem());

        shadowOf(activity).clickMenuItem(R.id.delete_all_image);
        // Deleting everything finishes asynchronously and ends with PLACEHOLDER as the first
        // entry.
        waitFor(() -> GalleryState.imagePaths[0].equals(PLACEHOLDER));
        // The folder ends empty, and one placeholder page remains with the image menu hidden.
        assertEquals(0, new File(GalleryState.defaultPath).list().length);
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(imageMenuShown());
        assertFalse(activity.hasImages());
        assertArrayEquals(new boolean[] {true}, placeholders());

        // Back opens MainActivity and finishes this screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingTheOnlyPhotoLeavesThePlaceholder() throws Exception {
        open(1, 0);
        assertTrue(activity.hasImages());
        shadowOf(activity).clickMenuItem(R.id.delete_single_image);
        // Deleting the only photo leaves a one-entry array holding PLACEHOLDER.
        assertArrayEquals(new String[] {PLACEHOLDER}, GalleryState.imagePaths);
        assertFalse(activity.hasImages());
        assertFalse(imageMenuShown());
        // hasImages is false for the placeholder array, for an empty array and for null.
        GalleryState.imagePaths = new String[0];
        assertFalse(activity.hasImages());
        GalleryState.imagePaths = null;
        assertFalse(activity.hasImages());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // Up returns to MainActivity with CLEAR_TOP set, then finishes.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
