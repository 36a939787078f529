/*
 * Empty serializable BaseInfo subclass that VisitHeadType, VisitTitleType and VisitListItem.Rows
 * extend.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

import java.io.Serializable;

public class VisitItem extends BaseInfo implements Serializable{
}
