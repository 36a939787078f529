/*
 * VisitItem subtype with an int vid and a title name set through the two-argument constructor; it
 * has no Gson annotations.
 */
package com.bramevan.housekeeper.data.model;

import java.io.Serializable;

public class VisitTitleType extends VisitItem implements Serializable{
    public int vid;
    public String titleName;

    public VisitTitleType() {
    }

    public VisitTitleType(int vid, String titleName) {
        this.vid = vid;
        this.titleName = titleName;
    }
}
