/*
 * Stand-in for DBFlow's FlowManager, not the original library: keeps the context and the table to
 * database registrations made by FlowManager.init, and looks up adapters and databases by model
 * class. init loads the holders named in the FlowConfig and, when present, the class
 * com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder (DBFlow's generated holder name).
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlowManager {

    private static final String GENERATED_HOLDER = FlowManager.class.getPackage().getName()
            + ".GeneratedDatabaseHolder";

    private static final Map<Class<?>, DatabaseDefinition> DATABASES = new ConcurrentHashMap<>();
    private static volatile Context context;

    private FlowManager() {
    }

    @SuppressWarnings("unchecked")
    public static void init(FlowConfig config) {
        context = config.context;
        List<Class<? extends DatabaseHolder>> holders = new ArrayList<>(config.databaseHolders);
        try {
            holders.add((Class<? extends DatabaseHolder>) Class.forName(GENERATED_HOLDER));
        } catch (ClassNotFoundException e) {
            // Only the holders named in the config are used then.
        }
        for (Class<? extends DatabaseHolder> holderClass : holders) {
            try {
                DATABASES.putAll(holderClass.newInstance().databaseDefinitionMap);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
            }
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
