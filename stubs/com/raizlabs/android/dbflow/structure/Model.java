/*
 * Stand-in for DBFlow's Model, not the original library: a row object that stores itself through
 * its table's ModelAdapter.
 */
package com.raizlabs.android.dbflow.structure;

public interface Model {

    /**
     * Refills this object from its stored row, found by primary key.
     */
    void load();

    /**
     * Updates the stored row when it exists, inserts otherwise.
     */
    boolean save();

    boolean delete();

    boolean update();

    /**
     * Returns the new row id, or -1 when the insert failed.
     */
    long insert();

    boolean exists();
}
