/*
 * Four distinct int codes, 0 through 3, for use with dialogs.
 */
package com.solroto.wutongshu.constant;

//描述：dialog中常量类
public class DialogContant {
    public static final int NICKNAME = 0;
    public static final int DESCRIPTION = 1;
    public static final int TELEPHONE = 2;
    public static final int ADDRESS = 3;
}
