/*
 * One shop item with id, name, price, currency and methodItemMap; every field but name has a
 * getter, and the price getter is getDoublePrice.
 */
package com.peldafen.base.userpayment;

import java.util.Map;

public class ShopItem {
    private String itemId;
    private String name;
    private double price;
    private String currency;
    private Map<String, String> methodItemMap;

    public String getItemId() {
        return itemId;
    }

    public double getDoublePrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public Map<String, String> getMethodItemMap() {
        return methodItemMap;
    }
}
