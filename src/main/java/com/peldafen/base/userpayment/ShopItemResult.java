/*
 * Wraps the shop item list answered by the shop item calls.
 */
package com.peldafen.base.userpayment;

import java.util.List;

public class ShopItemResult {
    private List<ShopItem> items;

    public List<ShopItem> getItems() {
        return items;
    }
}
