/*
 * One goods entry in a profile: a name and an image address, both read-only.
 */
package com.solroto.wutongshu.bean;

public class ShopGoodInfo {
    private String name;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
