/*
 * A singleton that asks the server for the shop items with an empty body. It hands the parsed
 * ShopItemResult to the SDK context, which is passed as the callback.
 */
package com.peldafen.simplenativeuserpayment.services;

import com.peldafen.base.userpayment.ShopItemResult;
import com.peldafen.simplenativeuserpayment.ServerCall;
import com.peldafen.simplenativeuserpayment.UrlPath;
import com.peldafen.simplenativeuserpayment.UserPaymentSDKContext;
import com.peldafen.simplenativeuserpayment.bean.NullBodyRead;

public class ShopItemHandler {
    private static final ShopItemHandler instance = new ShopItemHandler();

    public static ShopItemHandler getInstance() {
        return instance;
    }

    // the context keeps the items and answers the waiting callback
    public void onStart() {
        // The first flag is false here, while the consume and unconsumed-items posts pass true.
        new ServerCall<ShopItemResult>().postJsonAsync(false, UrlPath.SHOPITEMS_PATH, new NullBodyRead(),
                UserPaymentSDKContext.instance, ServerCall.parser(ShopItemResult.class));
    }
}
