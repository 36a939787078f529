/*
 * Stand-in for DBFlow's FlowConfig, not the original library: the application context
 * FlowManager.init keeps.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    final Context context;

    private FlowConfig(Builder builder) {
        context = builder.context;
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
