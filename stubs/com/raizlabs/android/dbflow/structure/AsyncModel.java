/*
 * Stand-in for DBFlow's AsyncModel, not the original library: runs a model's save, insert, update
 * and delete one after another on a background thread.
 */
package com.raizlabs.android.dbflow.structure;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncModel<T extends Model> {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

    private final T model;

    public AsyncModel(T model) {
        this.model = model;
    }

    public void save() {
        QUEUE.execute(model::save);
    }

    public void insert() {
        QUEUE.execute(model::insert);
    }

    public void update() {
        QUEUE.execute(model::update);
    }

    public void delete() {
        QUEUE.execute(model::delete);
    }
}
