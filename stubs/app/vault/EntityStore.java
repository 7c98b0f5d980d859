// Stand-in for the entity store: hands on to cupboard (nl.qbusict:cupboard), whose shared
// instance keeps the registered entity classes.
package app.vault;

import android.database.sqlite.SQLiteDatabase;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

public class EntityStore {

    private static final EntityStore instance = new EntityStore();

    protected EntityStore() {
    }

    public static EntityStore getInstance() {
        return instance;
    }

    public void register(Class<?> entity) {
        CupboardFactory.cupboard().register(entity);
    }

    /** The store on db: createTables(), upgradeTables(), query(Class) and the rest of cupboard's. */
    public DatabaseCompartment forDatabase(SQLiteDatabase db) {
        return CupboardFactory.cupboard().withDatabase(db);
    }
}
