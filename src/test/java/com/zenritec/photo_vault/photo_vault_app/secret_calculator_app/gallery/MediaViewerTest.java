/*
 * Checks the media viewer's paging, its navigation menu items, the slideshow timer and the delete
 * flow over a folder holding two photos and a video. FolderDetailsTest serves as a fixture that
 * seeds files and Media rows, opens a folder screen and taps a grid item. The viewer is built from
 * the intent that tap started. shown() reduces the page index and the visibility of previous, play
 * and next to a short string. elapse advances the main looper's clock, so five-second slideshow
 * steps and delayed delete work run without real waiting. The viewer and pager fields are replaced
 * by each view call.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaViewerTest {

    /** Opens folders and waits for tasks as in FolderDetailsTest. */
    private final FolderDetailsTest folder = new FolderDetailsTest();
    private final Folder sample = FolderDetailsTest.sample;
    private MediaViewer viewer;
    private ViewPager pager;

    /** Sample holds the photos sample.cgl and b.cgl and the video c.cgl. */
    @Before
    public void setUp() throws Exception {
        folder.setUp(); // TestSupport.reset() and Sample's photo sample.cgl
        folder.addFile(sample, "b.cgl");
        folder.addFile(sample, "c.cgl");
        folder.addFile(sample, "cthumb.cgl");
        // The second argument is the folder id, as the Solo row's use of solo.id shows, so these
        // rows go to Sample. The c.cgl row names cthumb.cgl, which is why that file is added too.
        folder.addMedia(new Media(0, 1, 0, "b.jpg", "b.cgl", null));
        folder.addMedia(new Media(0, 1, 1, "c.mp4", "c.cgl", "cthumb.cgl"));
    }

    /** Taps the item in the folder's grid and starts the viewer it asks for. */
    private void view(Folder from, int position) throws Exception {
        folder.open(from);
        folder.tap(position);
        viewer = Robolectric.buildActivity(MediaViewer.class,
                shadowOf(folder.screen).getNextStartedActivity()).setup().get();
        pager = viewer.findViewById(R.id.view_pager);
    }

    private void menu(int id) {
        shadowOf(viewer).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void elapse(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The page shown and the navigation: previous, play and next as "<p>", hidden ones as "-". */
    private String shown() {
        // For example, "2 <p-" means page 2 with previous and play shown and next hidden.
        String shown = pager.getCurrentItem() + " ";
        int[] ids = {R.id.menu_previous, R.id.menu_play, R.id.menu_next};
        for (int i = 0; i < ids.length; i++) {
            // "<p>".charAt(i) picks the symbol for the item at the same index in ids.
            shown += shadowOf(viewer).getOptionsMenu().findItem(ids[i]).isVisible() ? "<p>".charAt(i) : '-';
        }
        return shown;
    }

    /** The drawable that the play item shows. */
    private int playIcon() {
        // Compares the drawable by the resource id it was created from.
        return shadowOf(shadowOf(viewer).getOptionsMenu().findItem(R.id.menu_play).getIcon()).getCreatedFromResId();
    }

    /** The play overlay of the page in view. */
    private View overlay() {
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            // Pages held beside the current one are skipped by requiring both visibility and zero
            // translation.
            if (page.getVisibility() == View.VISIBLE && page.getTranslationX() == 0) {
                return page.findViewById(R.id.overlay);
            }
        }
        return null;
    }

    /** A finger down and up on the pager. */
    private void tap() {
        // Both events share time 0 and point (1, 1), so the pager sees a tap rather than a swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Counts the pauses of the screen's lifecycle that the application is told of. */
    private static class Pauses implements Application.ActivityLifecycleCallbacks {
        /**
         * Counted in onActivityPaused; the slideshow test expects zero, showing that pausing the
         * slideshow and tapping the pager never pause the activity itself.
         */
        int count;
        public void onActivityPaused(Activity activity) { count++; }
        public void onActivityCreated(Activity activity, Bundle state) { }
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
    }

    /** Deletes the item in view through the dialog and lets ten seconds pass. */
    private void delete() throws Exception {
        delete(0);
    }

    /** As delete(), with the pager moved by the given pages while the task runs. */
    private void delete(int swipe) throws Exception {
        menu(R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        // Moves the pager while the delete is still pending, before finishTasks runs it.
        pager.setCurrentItem(pager.getCurrentItem() + swipe);
        // finishTasks runs the background delete, and elapse(10) then lets delayed UI updates
        // happen.
        FolderDetailsTest.finishTasks();
        elapse(10);
    }

    @Test
    public void previousAndNextPageThroughTheFolderAndHideAtItsEnds() throws Exception {
        view(sample, 0);
        // On the first page previous is hidden, and the photo shows no play overlay.
        assertEquals("0 -p>", shown());
        assertEquals(View.GONE, overlay().getVisibility());
        menu(R.id.menu_next);
        assertEquals("1 <p>", shown());
        menu(R.id.menu_next);
        // On the last page next is hidden.
        assertEquals("2 <p-", shown());
        overlay().performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/*", play.getAction() + " " + play.getType());
        assertEquals(FolderDetailsTest.path(sample) + "c.cgl", play.getData().getPath());
        menu(R.id.menu_previous);
        assertEquals("1 <p>", shown());

        Folder solo = folder.addFolder("Solo");
        folder.addFile(solo, "a.cgl");
        folder.addMedia(new Media(0, solo.id, 0, "a.jpg", "a.cgl", null));
        view(solo, 0);
        // A folder with a single item hides all three navigation items.
        assertEquals("0 ---", shown());
    }

    @Test
    public void slideshowMovesEveryFiveSecondsPausesAndStopsAtTheLast() throws Exception {
        view(sample, 0);
        Pauses pauses = new Pauses();
        viewer.getApplication().registerActivityLifecycleCallbacks(pauses);
        // Play starts the slideshow; the following tap does not stop it, since the page still
        // advances after five seconds.
        menu(R.id.menu_play);
        tap();
        elapse(5);
        assertEquals(1, pager.getCurrentItem());
        // A second press pauses the slideshow, so ten seconds pass without a move.
        menu(R.id.menu_play);
        elapse(10);
        assertEquals(1, pager.getCurrentItem());
        menu(R.id.menu_play);
        elapse(5);
        assertEquals(2, pager.getCurrentItem());
        // The icon shows pause while the slideshow runs. Ten seconds after reaching the last page
        // it shows play again, because the slideshow stops there.
        assertEquals(R.drawable.pause, playIcon());
        elapse(10);
        assertEquals(R.drawable.play, playIcon());
        assertEquals(0, pauses.count);
        // Once stopped, moving back does not restart it: the page stays at 1.
        menu(R.id.menu_previous);
        elapse(10);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void deleteShowsTheNeighbourAndClosesWhenNoneIsLeft() throws Exception {
        view(sample, 0);
        delete(1);
        // After the first delete, the viewer shows page 0 of the two items left, with previous
        // hidden.
        assertEquals("0 -p>", shown());
        assertEquals(2, folder.media(sample).size());
        delete();
        assertEquals("0 ---", shown());
        // The video left alone shows no navigation, and its overlay is visible.
        assertEquals(View.VISIBLE, overlay().getVisibility());
        delete();
        // Deleting the last item finishes the viewer, and only .nomedia remains in the folder's
        // directory.
        assertTrue(viewer.isFinishing());
        assertTrue(folder.media(sample).isEmpty());
        assertEquals("[.nomedia]", java.util.Arrays.toString(new File(FolderDetailsTest.path(sample)).list()));
        // Cycling the folder screen through pause and resume, then finishing tasks, lets its grid
        // catch up with the deletions.
        folder.controller.pause().resume();
        FolderDetailsTest.finishTasks();
        assertEquals(0, folder.grid.getAdapter().getCount());
    }

    @Test
    public void aDeleteThatFailsLeavesTheDatabaseToTheNextOne() throws Exception {
        view(sample, 0);
        // The trigger aborts every DELETE on Media, so the first delete fails in the database and
        // the pager keeps all three items.
        folder.sql("CREATE TRIGGER keep BEFORE DELETE ON Media BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        delete();
        assertEquals(3, pager.getAdapter().getCount());
        // Once the trigger is dropped, the next delete goes through and leaves two.
        folder.sql("DROP TRIGGER keep");
        delete();
        assertEquals(2, pager.getAdapter().getCount());
    }
}
