/*
 * Maps gender between integer codes, localized display strings and three enum constants; both
 * toSex lookups fall back to SECRET for anything unrecognized, so neither returns null.
 */
package com.bramevan.housekeeper.data.model;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

public enum Sex {
    /**
     * Labels are resolved once, when the enum class initializes, so a locale change made
     * afterwards is not reflected in describe.
     */
    MALE(0, AppContext.getString(R.string.male)),
    FEMAL(1, AppContext.getString(R.string.female)),
    SECRET(-1, AppContext.getString(R.string.secret));

    public String describe;
    public int value;

    private Sex(int value, String describe) {
        this.value = value;
        this.describe = describe;
    }

    /**
     * Any code other than 0 or 1, such as 2 or -1, maps to SECRET.
     */
    public static Sex toSex(int value) {
        switch (value) {
            case 0:
                return Sex.MALE;
            case 1:
                return Sex.FEMAL;
            default:
                return Sex.SECRET;
        }
    }

    /**
     * Compares against freshly resolved resource strings rather than the cached describe fields; a
     * null describe matches neither and yields SECRET.
     */
    public static Sex toSex(String describe) {
        if (AppContext.getString(R.string.male).equals(describe)) {
            return Sex.MALE;
        } else if (AppContext.getString(R.string.female).equals(describe)) {
            return Sex.FEMAL;
        }
        return Sex.SECRET;
    }

}
