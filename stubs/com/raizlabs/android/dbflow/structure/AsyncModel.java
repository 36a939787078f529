/*
 * Stand-in for DBFlow's AsyncModel, not the original library: a model wrapped for work off the
 * calling thread. The app only creates it (DBBaseModel.async) and runs nothing through it.
 */
package com.raizlabs.android.dbflow.structure;

public class AsyncModel<T extends Model> {

    public AsyncModel(T model) {
    }
}
