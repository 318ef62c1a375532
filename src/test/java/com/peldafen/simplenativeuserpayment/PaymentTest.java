/*
 * Tests the user and payment flow through the bridge's static calls against the test server. It
 * covers login, logout, token restore and auto-login, binding, and shop items. It also covers
 * payments that fail, or succeed through a replaceable BillingClient store, Google Play queries,
 * and calls made before start-up. Each test starts logged out, after the shop items have arrived.
 * Tests read Unity's replies by method prefix or collect direct SDK callbacks in answers.
 */
package com.peldafen.simplenativeuserpayment;

import static com.peldafen.simplenativeunitybridge.SimpleNativeUnityBridge.*;
import static org.junit.Assert.*;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.peldafen.base.userpayment.LOGIN_TYPE;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.State;
import com.peldafen.base.userpayment.UserPaymentInterface;
import com.peldafen.simplenativeandroidsdk.SimpleNativeAndroidSDK;
import com.peldafen.simplenativeandroidsdk.UserPaymentFactory;
import com.peldafen.simplenativeunitybridge.TestHost;
import com.peldafen.simplenativeuserpayment.contants.ERROR_CODE;
import com.peldafen.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Filled by record() callbacks. JUnit makes a new instance per test, so each test starts with
     * an empty list.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Waiting for the shop items keeps tests from racing the start-up query. The logout then
        // clears any session an earlier test left.
        TestHost.idleUntil(() -> getShopItems() != null);
        logout();
    }

    // Unity's first answer to the call whose method starts with the prefix
    private static String reply(String prefix, Runnable call) throws InterruptedException {
        // Only messages after this mark count, so replies to earlier calls in the shared list are
        // skipped. A prefix such as loginWithTypeAsync matches both the success and the failure
        // method, so the first reply of either kind is returned.
        int before = TestHost.unityMessages.size();
        call.run();
        TestHost.idleUntil(() -> TestHost.unityMessages.stream().skip(before).anyMatch(m -> m[0].startsWith(prefix)));
        return TestHost.unityMessages.stream().skip(before).filter(m -> m[0].startsWith(prefix)).findFirst().get()[1];
    }

    private static String get(String json, String key) {
        return StandInServer.gson.fromJson(json, JsonObject.class).get(key).getAsString();
    }

    /**
     * States are compared as their Gson JSON, the same form the failure replies to Unity take.
     */
    private static String state(State state) {
        return StandInServer.gson.toJson(state);
    }

    private <T> SDKCallback<T> record() {
        return new SDKCallback<T>() {
            @Override
            public void success(T result) {
                answers.add(result);
            }

            @Override
            public void fail(State state) {
                answers.add(state);
            }
        };
    }

    @Test
    public void loginGivesAnAccountOnceAndLogoutForgetsIt() throws Exception {
        String account = reply("loginWithTypeAsyncSuccess", () -> loginWithTypeAsync("DEVICE"));
        assertEquals(get(account, "gameAccountId"), getGameAccountId());
        assertEquals(get(account, "sessionToken"), getSessionToken());
        // A second login while logged in fails with CLIENT_HAS_LOGIN even for another type. An
        // unknown type name throws before any call is made.
        assertEquals(state(ERROR_CODE.CLIENT_HAS_LOGIN), reply("loginWithTypeAsync", () -> loginWithTypeAsync("GOOGLE_PLAY")));
        assertThrows(IllegalArgumentException.class, () -> loginWithTypeAsync("FACEBOOK"));
        logout();
        assertFalse(isLogin());
        assertNull(getSessionToken());
    }

    @Test
    public void theSavedTokenLogsInAfterARestartElseGooglePlayOrTheDevice() throws Exception {
        // Nothing is stored before the first login, so checkLogin reports not logged in. autoLogin
        // with false then logs in by device.
        assertEquals(state(ERROR_CODE.CLIENT_HAS_NOT_LOGIN), reply("checkLogin", () -> checkLoginAsync()));
        String device = reply("autoLogin", () -> autoLoginAsync(false));
        assertEquals("DEVICE", get(device, "loginType"));
        UserPaymentSDKContext.instance.setContext(-1, null, false); // a restart: memory empty, token on disk
        assertEquals(get(device, "gameAccountId"), get(reply("checkLoginSuccess", () -> checkLoginAsync()), "gameAccountId"));
        UserPaymentSDKContext.instance.setContext(-1, null, false);
        // With the token saved, autoLogin(true) restores the session through checkLogin. After
        // logout, with no token, true gives GOOGLE_PLAY here, where false gave DEVICE above.
        assertEquals("checkLogin", get(reply("autoLogin", () -> autoLoginAsync(true)), "loginType"));
        logout();
        assertEquals("GOOGLE_PLAY", get(reply("autoLogin", () -> autoLoginAsync(true)), "loginType"));
    }

    @Test
    public void bindAndUnbindChangeTheUserInfo() throws Exception {
        reply("loginWithTypeAsyncSuccess", () -> loginWithTypeAsync("DEVICE"));
        String bound = reply("bindWithTypeAsync", () -> bindWithTypeAsync("GOOGLE_PLAY"));
        // Binding appends GOOGLE_PLAY after DEVICE in loginTypes, and getUserInfo must then return
        // the same JSON exactly. Unbinding leaves only DEVICE.
        assertTrue(bound.contains("\"loginTypes\":[\"DEVICE\",\"GOOGLE_PLAY\"]"));
        assertEquals(bound, reply("getUserInfoAsync", () -> getUserInfoAsync()));
        assertTrue(reply("unbindWithTypeAsync", () -> unbindWithTypeAsync("GOOGLE_PLAY")).contains("\"loginTypes\":[\"DEVICE\"]"));
    }

    @Test
    public void shopItemsComeAsyncAndSync() throws Exception {
        // The async reply and the synchronous getter must give the same JSON string.
        String items = reply("getShopItemsAsync", () -> getShopItemsAsync());
        assertTrue(items.contains("\"itemId\":\"gem_small\"") && items.contains("\"itemId\":\"gem_large\""));
        assertEquals(items, getShopItems());
    }

    @Test
    public void unpaidPaymentFailsAsCancelledAndAnUnknownItemIsRefused() throws Exception {
        reply("loginWithTypeAsyncSuccess", () -> loginWithTypeAsync("DEVICE"));
        // With BillingClient.store left unset, a known item ends as a user cancel. An item missing
        // from the shop list fails as not found.
        assertEquals(state(ERROR_CODE.CLIENT_USER_CANCELED), reply("startPayment", () -> startPayment("gem_small", "cp1")));
        assertEquals(state(ERROR_CODE.CLIENT_NOT_FIND_ITEM), reply("startPayment", () -> startPayment("no_item", "cp2")));
        // The start_payment log joins the env id, ###, and the cp order id, so env1 and cp3 give
        // env1###cp3.
        SimpleNativeAndroidSDK.getUserPaymentInterface().startPaymentWithEnvId("gem_large", "cp3", "env1", record());
        TestHost.idleUntil(() -> !answers.isEmpty());
        assertEquals(ERROR_CODE.CLIENT_USER_CANCELED, answers.get(0));
        assertEquals("env1###cp3", TestHost.lastLog("start_payment").get("cpOrderId"));
    }

    @Test
    public void paidPurchaseReachesUnityAndConsumingItEmptiesTheList() throws Exception {
        reply("loginWithTypeAsyncSuccess", () -> loginWithTypeAsync("DEVICE"));
        SimpleNativeAndroidSDK.getUserPaymentInterface().setGoogleListenerCallback((code, msg) -> answers.add(code));
        List<Purchase> bought = new ArrayList<>();
        // buy records a purchase whose productId is the sku and returns everything bought so far.
        // owned returns that same list for any sku type, so later queries see the purchase too.
        BillingClient.store = new BillingClient.Store() {
            @Override
            public List<Purchase> buy(String sku) {
                try {
                    bought.add(new Purchase("{\"productId\":\"" + sku + "\"}", "sig"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return bought;
            }

            @Override
            public List<Purchase> owned(String skuType) {
                return bought;
            }
        };
        try {
            // The purchase id from the success reply is then looked for in the unconsumed items
            // the server sends Unity as getPurchaseItems.
            String id = get(reply("startPaymentSuccess", () -> startPayment("vip_month", "cp9")), "purchaseId");
            TestHost.idleUntil(() -> TestHost.message("getPurchaseItems").toString().contains("{\"purchaseId\":" + id + ",\"itemId\":\"vip_month\""));
            assertTrue(TestHost.message("getOneTimeItems").toString().contains("com.example.vip_month"));
            // The Google listener must have received exactly one code, OK, for the single
            // purchase.
            assertEquals(Collections.singletonList(BillingClient.BillingResponseCode.OK), answers);
            consumeItem(id);
            // Each checkLogin brings a new getPurchaseItems reply, as the wait in reply shows. The
            // loop asks again, at most 100 times, until the consumed purchase is gone and the list
            // is empty.
            for (int i = 0; !reply("getPurchaseItems", () -> checkLoginAsync()).equals("{\"items\":[]}"); i++) {
                assertTrue(i < 100); // until the server has it consumed
            }
        } finally {
            BillingClient.store = null;
            SimpleNativeAndroidSDK.getUserPaymentInterface().setGoogleListenerCallback(null);
        }
    }

    @Test
    public void googlePlayQueriesAnswerTheOwnedProducts() throws Exception {
        // With no store set, both queries answer an empty product list.
        assertEquals("{\"productIds\":[]}", reply("querySubscriptionAsync", () -> querySubscriptionAsync()));
        assertEquals("{\"productIds\":[]}", reply("queryOneTimeItemAsync", () -> queryOneTimeItemAsync()));
    }

    @Test
    public void everyCallBeforeTheStartAnswersSdkNotInit() {
        // A fresh instance that was never started. All nine async calls must fail with
        // CLIENT_SDK_NOT_INIT before returning, since no idling happens before the check. The
        // synchronous shop getter returns null.
        UserPaymentInterface sdk = UserPaymentFactory.newInstance();
        assertNull(sdk.getShopItems());
        sdk.autoLoginAsync(true, record());
        sdk.checkLoginAsync(record());
        sdk.loginWithTypeAsync(LOGIN_TYPE.DEVICE, record());
        sdk.bindWithTypeAsync(LOGIN_TYPE.GOOGLE_PLAY, record());
        sdk.unbindWithTypeAsync(LOGIN_TYPE.GOOGLE_PLAY, record());
        sdk.getUserInfoAsync(record());
        sdk.startPayment("gem_small", "cp", record());
        sdk.querySubscriptionAsync(record());
        sdk.queryOneTimeItemAsync(record());
        assertEquals(Collections.nCopies(9, ERROR_CODE.CLIENT_SDK_NOT_INIT), answers);
    }
}
