/*
 * Base for affair list fragments: a BaseListFragment that also implements IRefreshView, with no
 * members of its own.
 */
package com.bramevan.housekeeper.module.ui.affair;

import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.BaseListPresenter;

public abstract class AffairStatusFragment<D, P extends BaseListPresenter> extends BaseListFragment<D, P> implements IRefreshView {

}
