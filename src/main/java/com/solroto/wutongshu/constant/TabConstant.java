/*
 * Tab positions 0 through 4, numbered the same way and in the same order as IntentConstant's INDEX
 * values.
 */
package com.solroto.wutongshu.constant;

public class TabConstant {
    public static final int TAB_ACTIVITY = 0;
    public static final int TAB_ARROUND = 1;
    public static final int TAB_ATTENTION = 2;
    public static final int TAB_NEWS = 3;
    public static final int TAB_MINE = 4;
}
