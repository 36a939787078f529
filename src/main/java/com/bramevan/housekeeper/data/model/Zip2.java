/*
 * Holds two values of independent generic types in public, mutable fields.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class Zip2<T1, T2> extends BaseInfo {
    public T1 mT1;
    public T2 mT2;

    public Zip2(T1 t1, T2 t2) {
        mT1 = t1;
        mT2 = t2;
    }
}
