/*
 * Wraps a prebuilt SQLite file holding Folder and Media tables. The constructor resolves the file
 * path; if no file exists there yet, it lets SQLiteOpenHelper create an empty one and overwrites
 * it with the copy shipped in the assets under the same name. Every query and update method goes
 * through the database field, which only openReadWrite, openReadOnly or the private getDatabase
 * assign, so one of the open methods has to run before any of them. Media inserts and moves
 * replace a storage name that clashes within the target folder with a timestamp-based one.
 */
package app.vault;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The gallery database.
 * <p/>
 */
public class GalleryDatabase extends SQLiteOpenHelper {

    private static final String TAG = GalleryDatabase.class.getSimpleName();

    /**
     * Set by the static block below, which runs before any constructor, so super receives the
     * final file name.
     */
    public static String DB_NAME = null;
    public static String DB_PATH = null;

    private SQLiteDatabase database;
    private final Context context;

    public GalleryDatabase(Context context) {
        super(context, DB_NAME, null, 2);
        this.context = context;
        // Replaced with the full path under the app's database directory; databaseExists and the
        // asset copy both read it.
        DB_PATH = context.getDatabasePath(DB_NAME).getPath();
        prepareDatabase();
    }

    static {
        DB_PATH = "";
        DB_NAME = "DB_PrivateGallery.db";
    }


    /**
     * Returns true when the file was already there and false after a fresh copy; a copy failure is
     * turned into an Error, which aborts construction.
     */
    public boolean prepareDatabase() {
        boolean dbExist = databaseExists();

        if (dbExist) {
            return true;
        } else {
            // By calling this method an empty database will be created into
            // the default system path of your application so we are gonna be
            // able to overwrite that database with our database.
            this.getWritableDatabase();

            try {
                copyDatabaseFromAssets();
            } catch (Exception e) {
                throw new Error("Error copying database");
            }

            return false;
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application
     * <p/>
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean databaseExists() {
        File dbFile;
        try {
            // Only the file's presence is checked, not its contents or schema.
            dbFile = new File(DB_PATH);
            return dbFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transfering bytestream.
     */
    private void copyDatabaseFromAssets() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each chunk is written only up to
        // the count actually read.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Opens through the helper on first use and reuses that handle afterward; synchronized so two
     * threads cannot each assign the field.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = this.getWritableDatabase();
        }
        return database;
    }


    /**
     * Opens the file directly by path, bypassing the helper's version check, so onUpgrade does not
     * run for handles opened here.
     */
    public void openReadWrite() {
        String path = context.getDatabasePath(DB_NAME).getAbsolutePath();
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void openReadOnly() {
        String path = context.getDatabasePath(DB_NAME).getAbsolutePath();
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    protected void finalize() {
        try {
            // getDatabase opens a handle first if none was assigned; any failure here is printed
            // and swallowed.
            SQLiteDatabase db = getDatabase();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These delegate to the current handle and need the usual begin, mark successful, end order;
     * without setTransactionSuccessful, endTransaction rolls back.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }


    @Override
    public synchronized void close() {

        // The directly opened handle is closed first, then the helper's own.
        if (database != null)
            database.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Moving to version 2 adds the thumbnail column; if the statement fails, for example
            // because the column already exists, the error is only logged and the upgrade
            // continues.
            db.execSQL("ALTER TABLE Media ADD COLUMN Thumb_Fname text");
        } catch(Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    // Folder Database Methods
    public ArrayList<Folder> getAllFolders() {
        // Rows come back sorted by Name; an empty table yields an empty list.
        String selectQuery = "SELECT * FROM Folder ORDER BY Name";
        ArrayList<Folder> folderList = new ArrayList<Folder>();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {

                Folder folder = folderFromCursor(cursor);
                folderList.add(folder);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return folderList;
    }

    private Folder folderFromCursor(Cursor c) {
        // Columns are looked up by name, so the Folder table must have Id, Name and Password
        // columns.
        return new Folder(c.getInt(c.getColumnIndex("Id")), c.getString(c.getColumnIndex("Name")),
                c.getString(c.getColumnIndex("Password")));
    }


    public int insertFolder(Folder folder) {
        int folderId = 0;
        // The name check is an exact match against existing rows. Returns 0 when the name is
        // taken, otherwise the row id from insert, which is -1 if the insert fails.
        Cursor cur = database.rawQuery("SELECT * FROM Folder WHERE Name = ?", new String[] {folder.name});
        int count = cur.getCount();
        cur.close();
        if (count <= 0) {
            ContentValues values = new ContentValues();
            values.put("Name", folder.name);
            values.put("Password", folder.password);
            folderId = (int) database.insert("Folder", null, values);
        }
        return folderId;
    }

    public int updateFolder(Folder folder) {
        int updatedRows = 0;
        // Excludes the folder's own row so keeping the same name is allowed; returns -1 when
        // another folder already uses newName, otherwise the count of updated rows.
        Cursor cur = database.rawQuery("SELECT * FROM Folder WHERE Id <> ? AND Name = ?", new String[] {String.valueOf(folder.id), folder.newName});
        int count = cur.getCount();
        cur.close();
        if (count > 0) return -1;

        ContentValues values = new ContentValues();
        values.put("Name", folder.newName);
        values.put("Password", folder.password);
        // The stored password is replaced by folder.password on every update, not only the name.
        updatedRows = database.update("Folder", values, "Id=" + folder.id, null);

        return updatedRows;
    }

    public int deleteFolder(Folder folder) {
        return database.delete("Folder", "Id = ?", new String[]{String.valueOf(folder.id)});
    }


    // Media Database methods
    public ArrayList<Media> getMediaInFolder(Folder folder) {
        // Rows of the given folder only, ordered by Id.
        String selectQuery = "SELECT * FROM Media WHERE F_Id = " + folder.id + " ORDER BY Id";
        ArrayList<Media> mediaList = new ArrayList<Media>();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {

                Media media = mediaFromCursor(cursor);
                mediaList.add(media);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return mediaList;
    }

    private Media mediaFromCursor(Cursor c) {
        return new Media(c.getInt(c.getColumnIndex("Id")), c.getInt(c.getColumnIndex("F_Id")),
                c.getInt(c.getColumnIndex("Type")), c.getString(c.getColumnIndex("Original_Fname")),
                c.getString(c.getColumnIndex("Storage_Fname")),
                c.getString(c.getColumnIndex("Thumb_Fname")));
    }


    public int insertMedia(Media media) {
        int mediaId = 0;
        // A name clash within the same folder changes both names on the passed-in object before
        // the insert. Example: if the current timestamp is T, the names become "T.cgl" and
        // "Tthumb.cgl", and the caller sees the new names afterward.
        Cursor cur =  database.rawQuery("SELECT * FROM Media WHERE F_Id = ? AND Storage_Fname = ?", new String[] {String.valueOf(media.folderId), media.storageName});
        int count = cur.getCount();
        cur.close();
        if (count > 0) {
            String currentTime = AppHelper.currentTimestamp();
            media.storageName = currentTime + ".cgl";
            media.thumbName = currentTime + "thumb.cgl";
        }
        ContentValues values = new ContentValues();
        values.put("F_Id", media.folderId);
        values.put("Type", media.type);
        values.put("Original_Fname", media.originalName);
        values.put("Storage_Fname", media.storageName);
        values.put("Thumb_Fname", media.thumbName);

        mediaId = (int) database.insert("Media", null, values);

        return mediaId;
    }

    public int moveMedia(Media media, Folder newFolder) {
        int movedRows = 0;
        // Clashes are checked against the destination folder; the Type and Original_Fname columns
        // are left unchanged. Returns the number of rows updated.
        Cursor cur =  database.rawQuery("SELECT * FROM Media WHERE F_Id = ? AND Storage_Fname = ?", new String[] {String.valueOf(newFolder.id), media.storageName});
        int count = cur.getCount();
        cur.close();
        if (count > 0) {
            String currentTime = AppHelper.currentTimestamp();
            media.storageName = currentTime + ".cgl";
            media.thumbName = currentTime + "thumb.cgl";
        }

        ContentValues values = new ContentValues();
        values.put("F_Id", newFolder.id);
        values.put("Storage_Fname", media.storageName);
        values.put("Thumb_Fname", media.thumbName);
        movedRows = database.update("Media", values, "Id=" + media.id, null);
        return movedRows;
    }

    /**
     * Only Thumb_Fname is written; the row is matched by media.id.
     */
    public int updateThumb(Media media) {
        int updatedRows = 0;
        ContentValues values = new ContentValues();
        values.put("Thumb_Fname", media.thumbName);
        updatedRows = database.update("Media", values, "Id=" + media.id, null);
        return updatedRows;
    }


    public int deleteMedia(Media media) {
        return database.delete("Media", "Id = ?", new String[]{String.valueOf(media.id)});
    }


    public int addMediaToFolder(Media media, Folder folder) {
        int mediaId = 0;
        // Works like insertMedia, but the row goes into the given folder instead of
        // media.folderId, and media.folderId itself is not changed.
        Cursor cur =  database.rawQuery("SELECT * FROM Media WHERE F_Id = ? AND Storage_Fname = ?", new String[] {String.valueOf(folder.id), media.storageName});
        int count = cur.getCount();
        cur.close();
        if (count > 0) {
            String currentTime = AppHelper.currentTimestamp();
            media.storageName = currentTime + ".cgl";
            media.thumbName = currentTime + "thumb.cgl";
        }
        ContentValues values = new ContentValues();
        values.put("F_Id", folder.id);
        values.put("Type", media.type);
        values.put("Original_Fname", media.originalName);
        values.put("Storage_Fname", media.storageName);
        values.put("Thumb_Fname", media.thumbName);

        mediaId = (int) database.insert("Media", null, values);

        return mediaId;
    }
}
