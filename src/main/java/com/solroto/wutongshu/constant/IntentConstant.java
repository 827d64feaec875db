/*
 * Two string intent keys, plus five int indexes 0 through 4 in the same order as TabConstant's tab
 * values.
 */
package com.solroto.wutongshu.constant;

//描述：intent的键值，全局唯一
public class IntentConstant {
    public static final String TOSHOP = "toshop";
    public static final String TOMAIN = "tomain";

    public static final int INDEX_ACTIVITY = 0;
    public static final int INDEX_ARROUND = 1;
    public static final int INDEX_ATTENTION = 2;
    public static final int INDEX_NEWS = 3;
    public static final int INDEX_MINE = 4;
}
