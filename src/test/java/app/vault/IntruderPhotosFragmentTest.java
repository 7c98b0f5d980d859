/*
 * Robolectric tests that drive the TAKEN IMAGES tab of MainActivity over real files copied into
 * GalleryState.defaultPath, checking the grid, the per-photo dialog, long-press selection mode and
 * how folders are listed. Each test seeds photos with photos(), then start() builds the activity,
 * waits for the background listing to fill GalleryState.imagePaths and clicks the second tab. Work
 * that ends off the main thread is awaited with waitFor, which sleeps and idles the main looper
 * until a condition holds, while idle() only runs what is already queued. The tests read the
 * GalleryState statics directly to learn which paths were listed and in what order.
 */
package app.vault;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toolbar;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntruderPhotosFragmentTest {
    /**
     * Kept so a test can pause, resume or recreate the activity after start().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        // start() waits for GalleryState.imagePaths to become non-null, so the reset to null is
        // needed or the wait would pass at once on the previous test's list.
        TestSupport.reset();
    }

    /**
     * Copies the bundled sample.jpg asset under each name; a name may hold a subfolder such as
     * "sub/b.jpg", so parent folders are made first, and Files.copy throws if the target already
     * exists, so every name must be new within a test.
     */
    private static void photos(String folder, String... names) throws Exception {
        for (String name : names) {
            File file = new File(folder, name);
            file.getParentFile().mkdirs();
            try (InputStream in = TestSupport.context().getAssets().open("sample.jpg")) {
                Files.copy(in, file.toPath());
            }
        }
    }

    /**
     * Polls at most 500 times at 10 ms, about five seconds, idling the main looper each round so
     * results posted from worker threads are delivered; if the condition still fails, assertTrue
     * fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens TAKEN IMAGES once the fragment has listed the photos. */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The listing is filled in off the main thread, so the tab is only opened once
        // GalleryState.imagePaths is set.
        waitFor(() -> GalleryState.imagePaths != null);
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(1).performClick();
        // Looked up after the tab click; both cells and the empty-state image are read from this
        // activity.
        grid = activity.findViewById(R.id.gridGallery);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a photo and then an entry of the dialog that opens. */
    private void tap(int position, int actionId) {
        // The position doubles as the item id; the latest dialog is the one this tap opened, and
        // actionId picks its share, delete or other entry.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowDialog.getLatestDialog().findViewById(actionId).performClick();
        idle();
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private boolean checked(int position) {
        // A cell counts as selected only when the mark is both visible and checked, so a hidden
        // but checked box reads as unselected.
        View mark = grid.getChildAt(position).findViewById(R.id.cbphotoselected);
        return mark.getVisibility() == View.VISIBLE && ((CheckBox) mark).isChecked();
    }

    @Test
    public void tapSharesAndDeletes() throws Exception {
        photos(GalleryState.defaultPath, "a.jpg", "b.jpg");
        start();
        assertEquals(2, grid.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.imgNoMedia).getVisibility());
        // Thumbnails arrive asynchronously, so the test waits until the second cell has a drawable
        // before the list starts to change.
        waitFor(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.ivphoto)).getDrawable() != null);
        // The stored entry carries a fixed eight-character prefix before the file path, which
        // substring drops.
        File first = new File(GalleryState.imagePaths[0].substring(8));

        tap(0, R.id.shareImage);
        // The started activity is a chooser that wraps the send intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must come from the app's own provider, whose authority is the package
        // name plus ".provider", and point at the same path as the first file.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertEquals(first.getPath(), stream.getPath());

        // Each delete removes both the file and its cell: two photos go to one, then to none, at
        // which point the empty-state image shows.
        tap(0, R.id.deleteImage);
        assertFalse(first.exists());
        assertEquals(1, grid.getCount());
        tap(0, R.id.deleteImage);
        assertEquals(0, grid.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgNoMedia).getVisibility());
    }

    @Test
    public void longPressSelectsAndDeletes() throws Exception {
        photos(GalleryState.defaultPath, "a.jpg", "b.jpg", "c.jpg");
        start();
        // A long press enters selection mode: delete appears, rate-and-share hides, and only the
        // pressed cell is marked.
        grid.getChildAt(0).performLongClick();
        idle();
        assertTrue(menu().findItem(R.id.delete).isVisible());
        assertFalse(menu().findItem(R.id.action_rate_share).isVisible());
        assertTrue(checked(0));
        assertFalse(checked(1));

        // select_all toggles: the first press marks all three cells, the second clears every mark.
        shadowOf(activity).clickMenuItem(R.id.select_all);
        idle();
        assertTrue(checked(1) && checked(2));
        shadowOf(activity).clickMenuItem(R.id.select_all);
        idle();
        assertFalse(checked(0) || checked(1) || checked(2));

        // In selection mode a tap marks a cell instead of opening the dialog; cells 0 and 2 are
        // marked, so the middle photo is the one kept.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        String kept = GalleryState.imagePaths[1];
        shadowOf(activity).clickMenuItem(R.id.delete);
        // Deleting a selection finishes asynchronously, hence the wait on the grid count rather
        // than a single idle.
        waitFor(() -> grid.getCount() == 1);
        assertEquals(kept, GalleryState.imagePaths[0]);
        // The two folder entries are the kept photo and the .nomedia file the listing creates in
        // the root.
        assertEquals(2, new File(GalleryState.defaultPath).list().length);
        assertTrue(menu().findItem(R.id.action_rate_share).isVisible());

        // The up arrow and the back key each leave selection mode.
        grid.getChildAt(0).performLongClick();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertFalse(menu().findItem(R.id.delete).isVisible());
        grid.getChildAt(0).performLongClick();
        // Both the down and up events are sent, as a real key press would; the check below shows
        // back leaves selection mode without finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(menu().findItem(R.id.delete).isVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void listingWalksSubfoldersSkipsNomediaAndFollowsTheSetting() throws Exception {
        // Expects a.jpg and sub/b.jpg listed and x.nomedia skipped, while a .nomedia file is
        // created in the root folder.
        photos(GalleryState.defaultPath, "a.jpg", "sub/b.jpg", "sub/x.nomedia");
        start();
        assertTrue(new File(GalleryState.defaultPath, ".nomedia").exists());
        assertEquals(2, grid.getCount());
        assertEquals(2, GalleryState.imagePaths.length);
        for (String path : GalleryState.imagePaths) {
            assertTrue(path, path.endsWith("/a.jpg") || path.endsWith("/sub/b.jpg"));
        }

        // A sibling folder named Other next to the default folder.
        String other = new File(GalleryState.defaultPath).getParent() + "/Other";
        photos(other, "c.jpg");
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.settings_preference_photo_storage_location_key), other)
                .commit();
        // Pausing and resuming makes the fragment read the storage-location setting again and
        // relist, so only c.jpg remains.
        controller.pause().resume();
        waitFor(() -> grid.getCount() == 1);
        assertTrue(GalleryState.imagePaths[0].endsWith("/Other/c.jpg"));

        // Each listing's worker thread ends once it has posted the load.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Worker threads are found by their class name, which starts with the fragment's name
            // plus "$"; each gets up to five seconds to end.
            if (thread.getClass().getName().startsWith(IntruderPhotosFragment.class.getName() + "$")) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void deletionEndingAfterRotationIsQuiet() throws Exception {
        photos(GalleryState.defaultPath, "a.jpg", "b.jpg");
        start();
        List<Runnable> deletions = new ArrayList<>();
        // AsyncTask work is collected instead of run, holding the deletion's background part back
        // until the activity has been recreated.
        ShadowPausedAsyncTask.overrideExecutor(deletions::add);
        grid.getChildAt(0).performLongClick();
        File first = new File(GalleryState.imagePaths[0].substring(8));
        shadowOf(activity).clickMenuItem(R.id.delete);
        controller.recreate();
        // The held deletion now runs and its result is posted to the destroyed activity; the test
        // passes only if nothing throws there and the file is gone.
        deletions.get(0).run();
        idle();
        assertFalse(first.exists());
    }
}
