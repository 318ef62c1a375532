/*
 * User info: numeric account id and a list of login type strings.
 */
package com.peldafen.base.userpayment;

import java.util.List;

public class UserInfoResult {
    private long gameAccountId;
    private List<String> loginTypes;
}
