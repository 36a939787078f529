/*
 * Stand-in for DBFlow's DatabaseHolder, not the original library: maps each model class to the
 * database definition that holds its table. A subclass with a no-argument constructor creates
 * the app's DatabaseDefinition(s), which register their tables here.
 */
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {

    final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }
}
