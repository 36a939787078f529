/*
 * Builds a UserPermission for the reception module from seven edit and operate flags. The
 * no-argument constructor sets every flag to true, while the other copies each flag from an
 * existing permission.
 */
package com.bramevan.housekeeper.data.model;

/**
 * 接待模块权限
 */
public class ReceptionPermission extends UserPermission {

    public ReceptionPermission() {
        // 全部开放
        mIsEditOrderCust = true;
        mIsEditFwPrice = true;
        mIsEditKcPrice = true;
        mIsEditFjPrice = true;

        mIsOperateFw = true;
        mIsOperateKc = true;
        mIsOperateFj = true;
    }

    /**
     * Copies the values at call time, so later reassignments on oldPermission do not reach this
     * object. A null argument throws NullPointerException on the first read.
     */
    public ReceptionPermission(UserPermission oldPermission) {
        mIsEditOrderCust = oldPermission.mIsEditOrderCust;
        mIsEditFwPrice = oldPermission.mIsEditFwPrice;
        mIsEditKcPrice = oldPermission.mIsEditKcPrice;
        mIsEditFjPrice = oldPermission.mIsEditFjPrice;

        mIsOperateFw = oldPermission.mIsOperateFw;
        mIsOperateKc = oldPermission.mIsOperateKc;
        mIsOperateFj = oldPermission.mIsOperateFj;
    }

}
