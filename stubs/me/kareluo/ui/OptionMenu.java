/*
 * Stand-in for the PopupMenuView library, not the original library: one entry of the popup menu.
 */
package me.kareluo.ui;

public class OptionMenu {

    private final CharSequence mTitle;

    public OptionMenu(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
