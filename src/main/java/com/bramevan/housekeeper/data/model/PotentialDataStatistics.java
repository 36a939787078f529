/*
 * Holds a count and a money total set once in the constructor. It has getters only and no Gson
 * annotations.
 */
package com.bramevan.housekeeper.data.model;

public class PotentialDataStatistics {
    private int mCount = 0;

    private double mMoney = 0;

    public PotentialDataStatistics(int count, double money) {
        mCount = count;
        mMoney = money;
    }

    public int getCount() {
        return mCount;
    }

    public double getMoney() {
        return mMoney;
    }
}
