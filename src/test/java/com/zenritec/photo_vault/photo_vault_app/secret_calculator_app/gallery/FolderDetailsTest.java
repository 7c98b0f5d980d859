/*
 * Runs the FolderDetails gallery screen under Robolectric against a real GalleryDatabase and real
 * folder files, covering the thumbnail scan, edit-mode selection, import, delete, move, copy,
 * export and share. Helpers seed rows and files before the screen opens, then read the results
 * back from the database, the folder listing and the grid. finishTasks idles the main looper until
 * AppHelper._progressDialog stops showing, and the tests use it to wait for each background task.
 * Failing writes are simulated by SQL triggers that raise ABORT, installed through a separate
 * connection, so several tests can check that a partial failure leaves each row with its files and
 * leaves the database usable.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import app.vault.AppHelper;
import app.vault.GalleryDatabase;
import app.vault.MediaGridAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderDetailsTest {

    Context context;
    /** The shipped database's folder, holding the photo sample.cgl. */
    static final Folder sample = new Folder(1, "Sample", "");
    ActivityController<FolderDetails> controller;
    FolderDetails screen;
    GridView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        context = TestSupport.context();
        // Sample's row needs a file on disk, so the sample.jpg asset is copied in under the stored
        // name sample.cgl.
        addFile(sample, "sample.cgl");
    }

    static String path(Folder folder) {
        return TestSupport.folderPath(folder.name);
    }

    void addFile(Folder folder, String name) {
        AppHelper.createFolder(context, folder);
        AppHelper.copyAsset(context, "sample.jpg", name, path(folder));
    }

    Folder addFolder(String name) {
        // Each helper opens its own GalleryDatabase and closes it before returning, so no
        // connection stays open while the screen runs.
        GalleryDatabase db = new GalleryDatabase(context);
        db.openReadWrite();
        Folder folder = new Folder(name);
        // The id from insertFolder is written back so that later Media rows and intents refer to
        // the stored folder.
        folder.id = db.insertFolder(folder);
        db.close();
        AppHelper.createFolder(context, folder);
        return folder;
    }

    void addMedia(Media media) {
        GalleryDatabase db = new GalleryDatabase(context);
        db.openReadWrite();
        db.insertMedia(media);
        db.close();
    }

    ArrayList<Media> media(Folder folder) {
        GalleryDatabase db = new GalleryDatabase(context);
        db.openReadOnly();
        ArrayList<Media> list = db.getMediaInFolder(folder);
        db.close();
        return list;
    }

    /** Runs SQL through a connection of its own; a trigger that aborts stands in for a failing write. */
    void sql(String statement) {
        // A GalleryDatabase is built and closed first so its setup runs, because the raw
        // connection opens DB_PATH with OPEN_READWRITE and no create flag.
        new GalleryDatabase(context).close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(GalleryDatabase.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(statement);
        db.close();
    }

    /** Idles the main looper until no task shows its progress dialog. */
    static void finishTasks() throws InterruptedException {
        // The do-while idles the looper at least once even when no dialog is showing, then gives
        // up with a failed assertion after 10 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("tasks still running", System.currentTimeMillis() < end);
        } while (AppHelper._progressDialog != null && AppHelper._progressDialog.isShowing());
    }

    /** Opens the folder as HomeScreen does and waits for its scan. */
    void open(Folder folder) throws Exception {
        // setup() takes the activity through create, start and resume, and the folder travels as
        // the BUNDLE_FOLDER extra.
        controller = Robolectric.buildActivity(FolderDetails.class,
                new Intent(context, FolderDetails.class).putExtra("BUNDLE_FOLDER", folder)).setup();
        screen = controller.get();
        grid = screen.findViewById(R.id.grid);
        finishTasks();
    }

    void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int position) {
        // The position is passed as both the item position and its id, and the child view is
        // looked up at that same index, so only laid-out cells can be tapped.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean selected(int position) {
        // Selection is read from the cell view's selected state, not from the adapter.
        return grid.getChildAt(position).isSelected();
    }

    void openAndSelectSample() throws Exception {
        open(sample);
        shadowOf(screen).clickMenuItem(R.id.menu_edit);
        tap(0);
    }

    /** Trips already holds a one-byte sample.cgl, the stored name of Sample's photo. */
    Folder tripsWithSampleName() throws Exception {
        Folder trips = addFolder("Trips");
        addMedia(new Media(0, trips.id, 0, "old.jpg", "sample.cgl", "samplethumb.cgl"));
        // The one-byte file under the clashing stored name lets assertArrivedRenamed show that it
        // was neither overwritten nor reused.
        try (FileWriter out = new FileWriter(path(trips) + "sample.cgl")) {
            out.write("x");
        }
        return trips;
    }

    /** Checks that the item came into Trips under a new stored name beside the old sample.cgl. */
    void assertArrivedRenamed(Folder trips) {
        ArrayList<Media> list = media(trips);
        assertEquals(2, list.size());
        // The row order from getMediaInFolder is not relied on; the arrived row is whichever one
        // is not old.jpg.
        Media arrived = list.get(list.get(0).originalName.equals("old.jpg") ? 1 : 0);
        assertNotEquals("sample.cgl", arrived.storageName);
        // The thumbnail name is derived from the stored name, as sample.cgl gives samplethumb.cgl.
        assertEquals(arrived.storageName.replace(".cgl", "thumb.cgl"), arrived.thumbName);
        assertTrue(new File(path(trips) + arrived.thumbName).exists());
        // The old file still being one byte long, while the arrived file is larger, shows that the
        // photo landed under a different name.
        assertEquals(1, new File(path(trips) + "sample.cgl").length());
        assertTrue(new File(path(trips) + arrived.storageName).length() > 1);
    }

    Intent pickTarget(int fab, String clicked) {
        click(fab);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), pick.getComponent().getClassName());
        // Move and copy both open HomeScreen to choose a target, flagged by a boolean extra that
        // names the action; the test then feeds the choice back as the activity result.
        assertTrue(pick.getBooleanExtra(clicked, false));
        return pick;
    }

    void export(int entry, boolean removeFromVault) throws Exception {
        openAndSelectSample();
        click(R.id.fabexport);
        // entry indexes the list in the export alert dialog; entry 0 opens the export dialog, and
        // other entries, such as the share entry 2, are only clicked here.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
        if (entry == 0) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.cbexporttogallery)).setChecked(removeFromVault);
            dialog.findViewById(R.id.btnexport).performClick();
            finishTasks();
            assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/sample.jpg").exists());
        }
    }

    @Test
    public void scanMakesMissingThumbnailsAndTheGridShowsThem() throws Exception {
        open(sample);
        assertEquals("samplethumb.cgl", media(sample).get(0).thumbName);
        assertTrue(new File(path(sample) + "samplethumb.cgl").exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable());
        // 320 px wide, 96 + 4 px a cell
        assertEquals(3, ((MediaGridAdapter) grid.getAdapter()).getColumnCount());
    }

    @Test
    public void scanThumbnailsANameWithoutADotAndAFailedScanLeavesTheDatabaseFree() throws Exception {
        // The stored name plain has no dot and its thumbnail is null, so the scan has to make one
        // for it.
        addFile(sample, "plain");
        addMedia(new Media(0, 1, 0, "plain.jpg", "plain", null));
        // This trigger aborts every UPDATE on Media, so the scan's thumbnail write fails and the
        // screen leaves the grid without an adapter.
        sql("CREATE TRIGGER stop BEFORE UPDATE ON Media BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        open(sample);
        assertNull(grid.getAdapter());
        sql("DROP TRIGGER stop");
        // Reopening after the trigger is dropped must scan both items; if the failed scan had kept
        // the database busy, this second scan could not write.
        open(sample);
        assertEquals(2, grid.getAdapter().getCount());
        // With no dot in the name, the whole name gets thumb.cgl appended: plain becomes
        // plainthumb.cgl.
        assertEquals("plainthumb.cgl", media(sample).get(1).thumbName);
        assertTrue(new File(path(sample) + "plainthumb.cgl").exists());
    }

    @Test
    public void editTogglesSelectionAndActionsNeedASelectionAndMedia() throws Exception {
        open(sample);
        int[] actions = {R.id.fabdelete, R.id.fabmove, R.id.fabcopy, R.id.fabexport};
        for (int fab : actions) {
            ShadowToast.reset();
            click(fab);
            // Outside edit mode nothing is selected, so each action only toasts and no activity is
            // started.
            assertEquals("Please select at least one item", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The latest dialog is still the scan's progress dialog, which shows that no action dialog
        // was opened.
        assertSame(AppHelper._progressDialog, ShadowDialog.getLatestDialog());

        shadowOf(screen).clickMenuItem(R.id.menu_edit);
        assertEquals("Done", shadowOf(screen).getOptionsMenu().findItem(R.id.menu_edit).getTitle());
        tap(0);
        assertTrue(selected(0));
        tap(0);
        assertFalse(selected(0));
        tap(0);
        // Leaving edit mode sets the title back to Edit and clears the selection, and a tap after
        // that opens MediaViewer instead of selecting.
        shadowOf(screen).clickMenuItem(R.id.menu_edit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Edit", shadowOf(screen).getOptionsMenu().findItem(R.id.menu_edit).getTitle());
        assertFalse(selected(0));
        tap(0);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaViewer.class.getName(), viewer.getComponent().getClassName());

        open(addFolder("Empty"));
        // An empty folder hides the edit item, and each action reports that there is no media
        // instead of asking for a selection.
        assertFalse(shadowOf(screen).getOptionsMenu().findItem(R.id.menu_edit).isVisible());
        for (int fab : actions) {
            ShadowToast.reset();
            click(fab);
            assertEquals("This folder has no media", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void importCopiesPickedPhotosAndVideosIntoTheFolder() throws Exception {
        open(sample);
        Folder camera = new Folder("DCIM");
        addFile(camera, "beach.jpg");
        addFile(camera, "clip.mp4");
        addFile(camera, "sunset.jpg");
        Robolectric.setupContentProvider(PickedProvider.class, "picked");
        click(R.id.fabimport);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A result with neither data nor clip data only shows the select-image toast.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri(null, Uri.fromFile(new File(path(camera) + "beach.jpg"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(new File(path(camera) + "clip.mp4"))));
        // The picked set mixes two file URIs with one content URI that has a display name but no
        // file path.
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://picked/image:77")));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cbimportfromgallery)).setChecked(true);
        dialog.findViewById(R.id.btnimport).performClick();
        finishTasks();

        ArrayList<Media> list = media(sample);
        assertEquals(4, list.size());
        // Type 0 marks a photo and 1 a video; index 0 is Sample's existing photo, so the three
        // imports follow in the order picked.
        assertEquals("beach.jpg 0", list.get(1).originalName + " " + list.get(1).type);
        assertEquals("clip.mp4 1", list.get(2).originalName + " " + list.get(2).type);
        assertEquals("sunset.jpg 0", list.get(3).originalName + " " + list.get(3).type);
        assertNotEquals(list.get(1).storageName, list.get(2).storageName);
        assertTrue(new File(path(sample) + list.get(1).storageName).exists());
        assertTrue(new File(path(sample) + list.get(1).thumbName).exists());
        assertTrue(new File(path(sample) + list.get(2).storageName).exists());
        // beach.jpg and sunset.jpg are both copies of the same asset, so equal stored sizes show
        // that the content URI was read in full.
        assertEquals(new File(path(sample) + list.get(1).storageName).length(),
                new File(path(sample) + list.get(3).storageName).length());
        assertEquals("[.nomedia]", Arrays.toString(new File(path(camera)).list()));
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void importOfAVanishedItemLeavesTheDatabaseFree() throws Exception {
        open(sample);
        click(R.id.fabimport);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(path(sample) + "gone.jpg"))));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnimport).performClick();
        finishTasks();
        open(sample);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void deleteRemovesTheSelectedRowsAndFiles() throws Exception {
        openAndSelectSample();
        click(R.id.fabdelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        finishTasks();
        assertEquals("Media deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(media(sample).isEmpty());
        // Delete removes both the photo and its thumbnail file, leaving only .nomedia.
        assertEquals("[.nomedia]", Arrays.toString(new File(path(sample)).list()));
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void deleteThatFailsPartwayKeepsEachRowWithItsFiles() throws Exception {
        selectBothWithAFailingWriteOnB("DELETE");
        click(R.id.fabdelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        finishTasks();
        // Sample's row and files are deleted before the trigger stops b's row, so b keeps its row
        // together with b.cgl and the bthumb.cgl made by the scan.
        assertEquals("b.jpg", media(sample).get(0).originalName);
        assertEquals(1, media(sample).size());
        String[] files = new File(path(sample)).list();
        Arrays.sort(files);
        assertEquals("[.nomedia, b.cgl, bthumb.cgl]", Arrays.toString(files));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void moveTakesRowsAndFilesToTheChosenFolderUnderAFreeName() throws Exception {
        // Trips already uses sample.cgl, so the moved photo has to take a free stored name.
        Folder trips = tripsWithSampleName();
        openAndSelectSample();
        Intent pick = pickTarget(R.id.fabmove, "BUNDLE_IS_MEDIA_MOVE_CLICKED");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_MOVE_TO_FOLDER", trips));
        finishTasks();
        assertArrivedRenamed(trips);
        assertTrue(media(sample).isEmpty());
        assertEquals("[.nomedia]", Arrays.toString(new File(path(sample)).list()));
        assertEquals(0, grid.getAdapter().getCount());
    }

    /** Sample's photo and b.cgl are selected, and a write on b's row fails. */
    void selectBothWithAFailingWriteOnB(String write) throws Exception {
        addFile(sample, "b.cgl");
        // b's thumbnail is null so that opening the folder makes bthumb.cgl for it.
        addMedia(new Media(0, 1, 0, "b.jpg", "b.cgl", null));
        openAndSelectSample();
        tap(1);
        // The trigger is installed only after the folder has been opened and selected, because the
        // scan's own UPDATE on Media would otherwise be blocked too; it matches b's row alone.
        sql("CREATE TRIGGER keep BEFORE " + write + " ON Media WHEN old.Storage_Fname = 'b.cgl' "
                + "BEGIN SELECT RAISE(ABORT, 'disk full'); END");
    }

    @Test
    public void moveThatFailsPartwayKeepsEachRowWithItsFiles() throws Exception {
        Folder trips = addFolder("Trips");
        selectBothWithAFailingWriteOnB("UPDATE");
        Intent pick = pickTarget(R.id.fabmove, "BUNDLE_IS_MEDIA_MOVE_CLICKED");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_MOVE_TO_FOLDER", trips));
        finishTasks();
        // The move of Sample's photo completes, file included, while the aborted update keeps b in
        // Sample.
        assertEquals("sample.jpg", media(trips).get(0).originalName);
        assertTrue(new File(path(trips) + "sample.cgl").exists());
        assertEquals("b.jpg", media(sample).get(0).originalName);
        assertEquals(1, media(sample).size());
    }

    @Test
    public void removingExportThatFailsPartwayKeepsEachRowWithItsFiles() throws Exception {
        selectBothWithAFailingWriteOnB("DELETE");
        click(R.id.fabexport);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cbexporttogallery)).setChecked(true);
        dialog.findViewById(R.id.btnexport).performClick();
        finishTasks();
        assertEquals("b.jpg", media(sample).get(0).originalName);
        assertEquals(1, media(sample).size());
        // Sample's photo is removed from the vault, while b, whose delete is aborted, keeps its
        // row.
        assertFalse(new File(path(sample) + "sample.cgl").exists());
    }

    @Test
    public void copyAddsRowsAndFilesToTheChosenFolderUnderAFreeName() throws Exception {
        Folder trips = tripsWithSampleName();
        openAndSelectSample();
        Intent pick = pickTarget(R.id.fabcopy, "BUNDLE_IS_MEDIA_COPY_CLICKED");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_COPY_TO_FOLDER", trips));
        finishTasks();
        assertArrivedRenamed(trips);
        // A copy leaves the source row and file in Sample and clears the selection.
        assertEquals(1, media(sample).size());
        assertTrue(new File(path(sample) + "sample.cgl").exists());
        assertFalse(selected(0));
    }

    @Test
    public void exportCopiesToPicturesAndKeepsTheItems() throws Exception {
        export(0, false);
        assertEquals("Media exported", ShadowToast.getTextOfLatestToast());
        assertEquals(1, media(sample).size());
        assertTrue(new File(path(sample) + "sample.cgl").exists());
        // Exporting without the box checked keeps the row and file and ends the selection.
        assertFalse(selected(0));
    }

    @Test
    public void exportWithTheBoxCheckedRemovesTheItemsFromTheVault() throws Exception {
        export(0, true);
        assertTrue(media(sample).isEmpty());
        assertEquals("[.nomedia]", Arrays.toString(new File(path(sample)).list()));
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void shareSendsCopiesThroughTheChooserAndClearsThemOnReturn() throws Exception {
        export(2, false);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share sends the copied files through a chooser as ACTION_SEND_MULTIPLE, under their
        // original name.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        File shared = new File(uris.get(0).getPath());
        assertEquals("sample.jpg", shared.getName());
        assertTrue(shared.exists());
        assertFalse(selected(0));
        // Pausing and resuming the screen removes the shared copies.
        controller.pause().resume();
        assertFalse(shared.exists());
    }

    /** A host picker's provider: each item is DCIM/sunset.jpg, with a display name and no file path. */
    public static class PickedProvider extends ContentProvider {
        private final File file = new File(TestSupport.folderPath("DCIM") + "sunset.jpg");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only one row is returned: it holds the file name when the first projected column is
            // DISPLAY_NAME, and null otherwise.
            cursor.addRow(new Object[] {OpenableColumns.DISPLAY_NAME.equals(projection[0]) ? file.getName() : null});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The content is always the same file, opened read-only whatever mode is asked for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns 1 only when the file was really deleted, so a removal through the resolver
            // clears sunset.jpg from DCIM.
            return file.delete() ? 1 : 0;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
