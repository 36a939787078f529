/*
 * Empty presenter bound to CustomerCarInfoFragment, adding no requests or state.
 */
package com.bramevan.housekeeper.module.ui.customer;

import com.zt.baseapp.module.base.BasePresenter;

public class CustomerCarInfoPresenter extends BasePresenter<CustomerCarInfoFragment> {

}
