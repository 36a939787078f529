/*
 * Stand-in for DBFlow's Migration, not the original library: a schema change that a
 * DatabaseDefinition runs, in this order, when the database reaches the migration's version.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {

    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
