package com.zt.baseapp.module.base;

/**
 * Which paging gestures a list screen offers.
 */
public enum EnumLoadMethod {
    /** Neither pull-down refresh nor loading more at the end. */
    NONE,
    /** Pull-down refresh of the first page only. */
    ONLY_PULL_DOWN,
    /** Loading the next page at the end of the list only. */
    ONLY_LOAD_MORE,
    /** Both. */
    ALL;

    boolean canPullDown() {
        return this == ONLY_PULL_DOWN || this == ALL;
    }

    boolean canLoadMore() {
        return this == ONLY_LOAD_MORE || this == ALL;
    }
}
