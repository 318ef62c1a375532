/*
 * Gives a new MaxAdapter as the ad adapter on every call, with no caching.
 */
package com.peldafen.simplenativeandroidsdk;

import com.peldafen.base.simplenativead.AdapterInterface;
import com.peldafen.simplenativemax.MaxAdapter;

public class AdapterInterfaceFactory {
    public static AdapterInterface newInstance() {
        return new MaxAdapter();
    }
}
