/*
 * Defines the view side of the pending-events screen: an error page for failed loads and the list
 * of each customer's pending events.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import com.bramevan.housekeeper.data.model.PendingEventOfCustomer;
import com.zt.baseapp.module.base.IBaseView;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

/**
 * describe: 待办事项的view
 */

public interface IPendingEventView extends IBaseView{
    
    void showErrorPage(ErrorThrowable throwable);
    
    void setAdapter(List<PendingEventOfCustomer> eventOfCustomers);
}
