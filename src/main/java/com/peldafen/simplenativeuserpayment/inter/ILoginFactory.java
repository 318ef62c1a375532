package com.peldafen.simplenativeuserpayment.inter;

import android.app.Activity;

import com.peldafen.base.SimpleConfig;
import com.peldafen.base.userpayment.LOGIN_TYPE;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.simplenativeuserpayment.UserPaymentSDKContext;
import com.peldafen.simplenativeuserpayment.bean.ClientLoginParams;
import com.peldafen.simplenativeuserpayment.impl.GooglePlayLogin;

import java.util.HashMap;
import java.util.Map;

public class ILoginFactory {
    public static ILogin getLogin(Activity activity, SimpleConfig simpleConfig, LOGIN_TYPE loginType) {
        if (loginType == LOGIN_TYPE.DEVICE) {
            return new ILogin() {
                @Override
                public void getLoginParams(SDKCallback<ClientLoginParams> callback) {
                    Map<String, String> params = new HashMap<>();
                    params.put("deviceid", UserPaymentSDKContext.instance.getSimpleStaticInfo().deviceid);
                    callback.success(new ClientLoginParams(LOGIN_TYPE.DEVICE, params));
                }
            };
        } else if (loginType == LOGIN_TYPE.GOOGLE_PLAY) {
            return new GooglePlayLogin(activity);
        }
        return null;
    }
}
