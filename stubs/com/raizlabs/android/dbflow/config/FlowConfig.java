/*
 * Stand-in for DBFlow's FlowConfig, not the original library: the application context and the
 * DatabaseHolder classes FlowManager.init loads.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlowConfig {

    final Context context;
    final List<Class<? extends DatabaseHolder>> databaseHolders;

    private FlowConfig(Builder builder) {
        context = builder.context;
        databaseHolders = builder.databaseHolders;
    }

    public static class Builder {

        private final Context context;
        private final List<Class<? extends DatabaseHolder>> databaseHolders = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> databaseHolder) {
            databaseHolders.add(databaseHolder);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
