/*
 * Holds three values of independent generic types in public fields that the constructor fills in
 * order.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class Zip3<T1, T2, T3> extends BaseInfo {
    public T1 mT1;
    public T2 mT2;
    public T3 mT3;

    public Zip3(T1 t1, T2 t2, T3 t3) {
        mT1 = t1;
        mT2 = t2;
        mT3 = t3;
    }
}
