/*
 * Stand-in for DBFlow's DatabaseDefinition, not the original library: one SQLite database with
 * its table adapters and migrations. A subclass names the database and its version and, in its
 * constructor, calls addModelAdapter for each table and addMigration for each migration.
 * Opening the file <name>.db creates every table from its adapter's creation query, then runs
 * the migrations whose version lies above the file's old version, up to the current one.
 */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();
    private final TreeMap<Integer, List<Migration>> migrations = new TreeMap<>();
    private DatabaseWrapper writableDatabase;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        if (!migrations.containsKey(version)) {
            migrations.put(version, new ArrayList<>());
        }
        migrations.get(version).add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (writableDatabase == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.getContext(),
                    getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    onUpgrade(db, 0, getDatabaseVersion());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    migrate(new DatabaseWrapper(db), oldVersion, newVersion);
                }
            };
            writableDatabase = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return writableDatabase;
    }

    /**
     * Runs inside the open helper's transaction. Existing tables are left as they are by CREATE
     * TABLE IF NOT EXISTS; the migrations bring them up to date.
     */
    private void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
        for (ModelAdapter adapter : modelAdapters.values()) {
            database.execSQL(adapter.getCreationQuery());
        }
        for (List<Migration> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
            for (Migration migration : list) {
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            }
        }
    }
}
