package com.peldafen.base.userpayment;

import java.util.List;

/**
 * The account and the login types bound to it.
 */
public class UserInfoResult {
    private long gameAccountId;
    private List<String> loginTypes;
}
