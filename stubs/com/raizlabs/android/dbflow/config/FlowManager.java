/*
 * Stand-in for DBFlow's FlowManager, not the original library: keeps the context and the table to
 * database registrations made by FlowManager.init, and looks up adapters and databases by model
 * class. init loads the holder com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder
 * (DBFlow's generated holder name).
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlowManager {

    private static final String GENERATED_HOLDER = FlowManager.class.getPackage().getName()
            + ".GeneratedDatabaseHolder";

    private static final Map<Class<?>, DatabaseDefinition> DATABASES = new ConcurrentHashMap<>();
    private static volatile Context context;

    private FlowManager() {
    }

    public static void init(FlowConfig config) {
        context = config.context;
        try {
            DATABASES.putAll(((DatabaseHolder) Class.forName(GENERATED_HOLDER).newInstance()).databaseDefinitionMap);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + GENERATED_HOLDER, e);
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return context;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = DATABASES.get(table);
        // A model class that no loaded holder registers gives IllegalArgumentException in this
        // stub, unlike DBFlow, which throws its own InvalidDBConfiguration.
        if (database == null) {
            throw new IllegalArgumentException("No database holds a table for " + table.getName()
                    + "; is its DatabaseHolder loaded by FlowManager.init?");
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
