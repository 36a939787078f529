/*
 * Holds a car brand's id and display text read from JSON, and orders brands by an abbreviation
 * derived from that text. getInitial and compareTo both go through getAbbreviation, which
 * recomputes the value from text on every call, so one compareTo call runs it several times.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.bramevan.housekeeper.module.ui.customer.Abbreviated;
import com.bramevan.housekeeper.utils.ContactsUtils;
import com.zt.baseapp.model.BaseInfo;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 汽车品牌
 * </pre>
 */
public class CarBrand extends BaseInfo implements Abbreviated,
        Comparable<CarBrand>, Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("text")
    public String text;

    public CarBrand(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getAbbreviation() {
        return ContactsUtils.getAbbreviation(text);
    }

    @Override
    public String getInitial() {
        // Needs a non-empty abbreviation, since substring(0, 1) throws on an empty string.
        return getAbbreviation().substring(0, 1);
    }

    // Entries whose abbreviation starts with "#" are sorted after all others
    @Override
    public int compareTo(CarBrand o) {
        if (this.getAbbreviation().equals(o.getAbbreviation())) {
            return 0;
        } else {
            boolean thisStartWith = this.getAbbreviation().startsWith("#");
            boolean oStartWith = o.getAbbreviation().startsWith("#");
            // When neither or both start with "#", only the first characters are compared, so
            // abbreviations "BM" and "BY" compare as 0 even though they differ.
            return thisStartWith ^ oStartWith ?
                    thisStartWith ? 1 : -1
                    : this.getInitial().compareTo(o.getInitial());
        }
    }
}
