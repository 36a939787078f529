/*
 * Base class for DBFlow models that passes each Model operation (load, save, delete, update,
 * insert, exists) to the ModelAdapter matching the instance's runtime class. Each operation has an
 * overload that runs against a given DatabaseWrapper instead of the default database. The adapter
 * is looked up the first time it is needed and cached on the instance, and async wraps the model
 * in a DBFlow AsyncModel.
 */
package com.bramevan.housekeeper.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.AsyncModel;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.zt.baseapp.model.BaseInfo;

public class DBBaseModel extends BaseInfo implements Model {

    public enum Action {
        SAVE, INSERT, UPDATE, DELETE, CHANGE
    }

    /**
     * Transient, so Java serialization leaves it out; on a deserialized instance it starts null,
     * and getModelAdapter fetches it again.
     */
    private transient ModelAdapter _modelAdapter;

    @Override
    public void load() {
        getModelAdapter().load(this);
    }

    public void load(DatabaseWrapper wrapper) {
        getModelAdapter().load(this, wrapper);
    }

    @Override
    public boolean save() {
        return getModelAdapter().save(this);
    }

    public boolean save(DatabaseWrapper wrapper) {
        return getModelAdapter().save(this, wrapper);
    }

    @Override
    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    public boolean delete(DatabaseWrapper wrapper) {
        return getModelAdapter().delete(this, wrapper);
    }

    @Override
    public boolean update() {
        return getModelAdapter().update(this);
    }

    /**
     * Unlike update(), this overload drops the adapter's result and returns nothing.
     */
    public void update(DatabaseWrapper wrapper) {
        getModelAdapter().update(this, wrapper);
    }

    @Override
    public long insert() {
        return getModelAdapter().insert(this);
    }

    /**
     * Unlike insert(), which returns the adapter's long result, this overload returns nothing.
     */
    public void insert(DatabaseWrapper wrapper) {
        getModelAdapter().insert(this, wrapper);
    }

    @Override
    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    public boolean exists(DatabaseWrapper wrapper) {
        return getModelAdapter().exists(this, wrapper);
    }

    public AsyncModel<DBBaseModel> async() {
        return new AsyncModel<>(this);
    }

    public ModelAdapter getModelAdapter() {
        // getClass() gives the concrete subclass, so each model type gets its own table's adapter
        // rather than one for DBBaseModel.
        if (_modelAdapter == null) {
            _modelAdapter = FlowManager.getModelAdapter(getClass());
        }
        return _modelAdapter;
    }
}
