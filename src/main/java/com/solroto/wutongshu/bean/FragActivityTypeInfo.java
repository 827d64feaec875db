/*
 * Pairs a type label with a selected flag. The no-argument constructor leaves the text null and
 * the flag false; the flag's getter is isSelector and its setter is setIsSelector.
 */
package com.solroto.wutongshu.bean;

public class FragActivityTypeInfo {
    private String typeText;
    private boolean isSelector;

    public FragActivityTypeInfo(boolean isSelector, String typeText) {
        this.isSelector = isSelector;
        this.typeText = typeText;
    }

    public FragActivityTypeInfo() {

    }

    public String getTypeText() {
        return typeText;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public void setIsSelector(boolean isSelector) {
        this.isSelector = isSelector;
    }
}
