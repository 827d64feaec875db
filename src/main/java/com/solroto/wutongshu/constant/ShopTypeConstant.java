/*
 * Shop category codes 1 through 5; 0 is not used, so an int field left at its default matches no
 * category.
 */
package com.solroto.wutongshu.constant;

public class ShopTypeConstant {
    public static final int TYPE_SALE = 1;      //  促销
    public static final int TYPE_MARKET = 2;    //  超市
    public static final int TYPE_BUILDING = 3;  //  建材
    public static final int TYPE_FOOD = 4;      //  餐饮
    public static final int TYPE_OTHER = 5;     //  其他
}
