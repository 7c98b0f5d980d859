// Stand-in for the entity store under its renamed name: EntityStore. a() is getInstance(),
// a(db) forDatabase(db), b(Class) a query of that entity, a(order) its order, b() its rows.
package app.vault;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class deu extends EntityStore {

    private static final deu instance = new deu();

    public static deu a() {
        return instance;
    }

    public Database a(SQLiteDatabase db) {
        return new Database(forDatabase(db));
    }

    /** The store on one database. */
    public static class Database {
        private final DatabaseCompartment compartment;

        Database(DatabaseCompartment compartment) {
            this.compartment = compartment;
        }

        public <T> Query<T> b(Class<T> entity) {
            return new Query<>(compartment.query(entity));
        }
    }

    /** A query of one entity class. */
    public static class Query<T> {
        private final DatabaseCompartment.QueryBuilder<T> builder;

        Query(DatabaseCompartment.QueryBuilder<T> builder) {
            this.builder = builder;
        }

        /** Orders by an SQL ORDER BY clause, e.g. "unlockTime desc". */
        public Query<T> a(String order) {
            builder.orderBy(order);
            return this;
        }

        public List<T> b() {
            return builder.list();
        }
    }
}
