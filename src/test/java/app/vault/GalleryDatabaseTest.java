/*
 * Exercises GalleryDatabase on a Robolectric context: the shipped database copied on first open
 * and kept across reopening, the folder insert, rename and delete results, and the stored names
 * media get when inserted, added or moved. setUp resets shared state and opens the database
 * read-write before each test.
 */
package app.vault;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryDatabaseTest {

    private GalleryDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        db = open();
    }

    private static GalleryDatabase open() {
        GalleryDatabase db = new GalleryDatabase(TestSupport.context());
        db.openReadWrite();
        return db;
    }

    private static List<String> folderNames(GalleryDatabase db) {
        List<String> names = new ArrayList<>();
        for (Folder folder : db.getAllFolders()) {
            names.add(folder.name + ":" + folder.password);
        }
        return names;
    }

    @Test
    public void firstRunCopiesTheShippedDatabaseWhereItIsReadAndKeepsItAfterwards() {
        // DB_PATH must be the path the context resolves for DB_NAME, or the copied file would not
        // be the one opened.
        assertEquals(TestSupport.context().getDatabasePath(GalleryDatabase.DB_NAME).getPath(),
                GalleryDatabase.DB_PATH);
        assertEquals("[Sample:]", folderNames(db).toString());
        db.insertFolder(new Folder("Trips"));
        db.close();
        // Reopening must not copy the shipped database again, or the Trips folder added above
        // would be lost.
        db = open();
        assertEquals("[Sample:, Trips:]", folderNames(db).toString());
        db.close();
    }

    @Test
    public void folderRules() {
        // A duplicate name is refused with 0, while updateFolder reports a rename onto another
        // folder's name with -1.
        assertEquals(0, db.insertFolder(new Folder("Sample", "1")));
        int id = db.insertFolder(new Folder("Trips", "1234"));
        assertTrue(id > 1);
        assertEquals(-1, db.updateFolder(new Folder(id, "Trips", "1234", "Sample")));
        // Renaming a folder to its own name is allowed, and the empty password unlocks it.
        assertEquals(1, db.updateFolder(new Folder(id, "Trips", "", "Trips")));
        assertEquals(1, db.updateFolder(new Folder(id, "Trips", "99", "Holidays")));
        assertEquals("[Holidays:99, Sample:]", folderNames(db).toString());
        assertEquals(1, db.deleteFolder(new Folder(id, "Holidays", "99")));
        assertEquals("[Sample:]", folderNames(db).toString());
    }

    private static void assertRenamed(Media media) {
        // A stored name is 17 digits plus .cgl, and the thumbnail adds thumb before the extension:
        // 12345678901234567.cgl gives 12345678901234567thumb.cgl.
        assertTrue(media.storageName, media.storageName.matches("\\d{17}\\.cgl"));
        assertEquals(media.storageName.replace(".cgl", "thumb.cgl"), media.thumbName);
    }

    private static String stored(GalleryDatabase db, Folder folder) {
        StringBuilder s = new StringBuilder();
        for (Media media : db.getMediaInFolder(folder)) {
            s.append(media.originalName).append('=').append(media.storageName).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void mediaGetsAFreshStoredNameOnlyWhereTheTargetFolderHasIt() {
        Folder sample = db.getAllFolders().get(0);
        Folder other = new Folder(db.insertFolder(new Folder("Other")), "Other", "");
        Media imported = new Media(0, sample.id, 0, "b.jpg", "sample.cgl", "samplethumb.cgl");
        // Sample already holds sample.cgl, so the inserted item receives a fresh name instead of
        // the one passed in.
        assertTrue(db.insertMedia(imported) > 1);
        assertRenamed(imported);

        Media first = new Media(1, sample.id, 0, "sample.jpg", "sample.cgl", null);
        Media second = new Media(1, sample.id, 0, "sample.jpg", "sample.cgl", null);
        db.addMediaToFolder(first, other);
        // Other has no sample.cgl yet, so the first copy keeps its name; the second then collides
        // and is renamed.
        assertEquals("sample.cgl", first.storageName);
        db.addMediaToFolder(second, other);
        assertRenamed(second);

        Media moved = db.getMediaInFolder(sample).get(0);
        // Other now holds sample.cgl, so the moved item is renamed too, and Sample is left with
        // only b.jpg.
        assertEquals(1, db.moveMedia(moved, other));
        assertRenamed(moved);
        assertEquals("b.jpg=" + imported.storageName, stored(db, sample));
        assertEquals("sample.jpg=" + moved.storageName + " sample.jpg=sample.cgl sample.jpg="
                + second.storageName, stored(db, other));
    }
}
