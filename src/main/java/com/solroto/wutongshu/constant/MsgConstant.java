/*
 * Two distinct int codes, 1 and 2, kept different so receivers can tell them apart.
 */
package com.solroto.wutongshu.constant;

public class MsgConstant {
    public static final int what_1 = 1;
    public static final int what_2 = 2;
}
