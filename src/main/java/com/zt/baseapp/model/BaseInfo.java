package com.zt.baseapp.model;

import java.io.Serializable;

/**
 * Base of the data models; Serializable so a model can travel in an Intent or Bundle.
 */
public class BaseInfo implements Serializable {
    /**
     * A hint to show once the model's action has succeeded; the search-history tables keep it in
     * their successHintMsg column.
     */
    private String successHintMsg;

    public String getSuccessHintMsg() {
        return successHintMsg;
    }

    public void setSuccessHintMsg(String successHintMsg) {
        this.successHintMsg = successHintMsg;
    }
}
