/*
 * Asynchronous source of login parameters, given to the callback as a success or a failure.
 */
package com.peldafen.simplenativeuserpayment.inter;

import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.simplenativeuserpayment.bean.ClientLoginParams;

public interface ILogin {
    void getLoginParams(SDKCallback<ClientLoginParams> callback);
}
