/*
 * Integer codes for visit event types, compared with a row's mType; the detail list shows an
 * overdue date for every code here except ALL.
 */
package com.bramevan.housekeeper.module.ui.affair;

import java.io.Serializable;

public class EventType implements Serializable {

    public final static int ALL =-1;
    public final static int PROJECT_REMIND = 0;
    public final static int BIRTHDAY_SALES = 1;
    public final static int CARD_EXPIRED = 2;
    public final static int NO_ENOUGH_MONEY = 3;
    public final static int INSURANCE_REMIND = 4;
    public final static int AS_REMIND =5;
    public final static int UPKEEY_REMIND = 9;

}
