/*
 * Opens a SQLite file at schema version 2 whose tables come from the EntityStore: both record
 * classes are registered once when this class loads, and table creation and upgrade are delegated
 * to the store.
 */
package app.vault;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper whose tables are managed by the ORM store.
 */
public class CupboardHelper extends SQLiteOpenHelper {

  static {
    EntityStore.getInstance().register(IntruderRecord.class);
    EntityStore.getInstance().register(UsageRecord.class);
  }

  public CupboardHelper(Context context) {
    super(context,"cupboardTest.db", null, 2);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    EntityStore.getInstance().forDatabase(db).createTables();
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    EntityStore.getInstance().forDatabase(db).upgradeTables();
  }
}
