/*
 * Holds two goods shown side by side in one ShopAdapter row: the names shopLeft and shopRight, and
 * the image URIs iconLeft and iconRight. The adapter passes the icons to the image loader and the
 * names to the left and right text views. All four fields stay mutable through setters.
 */
package com.solroto.wutongshu.bean;

public class ShopInfo {
    private String shopLeft;
    private String shopRight;
    private String iconLeft;
    private String iconRight;

    public ShopInfo(String shopLeft, String shopRight, String iconLeft, String iconRight) {
        this.shopLeft = shopLeft;
        this.shopRight = shopRight;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
    }

    public String getShopLeft() {
        return shopLeft;
    }

    public void setShopLeft(String shopLeft) {
        this.shopLeft = shopLeft;
    }

    public String getShopRight() {
        return shopRight;
    }

    public void setShopRight(String shopRight) {
        this.shopRight = shopRight;
    }

    public String getIconLeft() {
        return iconLeft;
    }

    public void setIconLeft(String iconLeft) {
        this.iconLeft = iconLeft;
    }

    public String getIconRight() {
        return iconRight;
    }

    public void setIconRight(String iconRight) {
        this.iconRight = iconRight;
    }
}
