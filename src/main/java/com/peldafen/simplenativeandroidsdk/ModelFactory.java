/*
 * Starts the remote config fetch for the game name, which returns at once because the fetch runs
 * on its own thread. It then sets up Facebook events with the id from SimpleNativeConfig.getProId.
 */
package com.peldafen.simplenativeandroidsdk;

import android.app.Activity;

import com.peldafen.base.SimpleConfig;
import com.peldafen.base.SimpleStaticInfo;
import com.peldafen.base.log.ThirdUploadLoggerService;
import com.peldafen.base.other.OnlineConfig;
import com.peldafen.simplenativeconfig.SimpleNativeConfig;

public class ModelFactory {
    public static void initAll(Activity activity, SimpleConfig config, SimpleStaticInfo simpleStaticInfo) {
        OnlineConfig.instance.init(simpleStaticInfo.gameName);
        ThirdUploadLoggerService.init(activity, SimpleNativeConfig.getProId(activity));
    }
}
