/*
 * Gives a new InstallReferrerAdapter as the attribution source on every call; nothing is cached
 * between calls.
 */
package com.peldafen.simplenativeandroidsdk;

import com.peldafen.base.attribution.AttributionInterface;
import com.peldafen.simplenativeinstallreferrer.InstallReferrerAdapter;

public class AttrbutionInterfaceFactory {
    public static AttributionInterface newInstance() {
        return new InstallReferrerAdapter();
    }
}
