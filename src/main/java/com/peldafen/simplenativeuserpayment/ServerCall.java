/*
 * Posts JSON to the game server on a new thread and returns the answer on the main thread. The
 * host, optional Host header and device id are static and shared by every call, so
 * setHostAndDeviceId must run before the first request. The reply is an object with code, msg and
 * data. Code 0 means success, and data is turned into T by the ResponseParser; any other code
 * becomes a State failure.
 */
package com.peldafen.simplenativeuserpayment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.State;
import com.peldafen.simplenativeuserpayment.contants.ERROR_CODE;
import com.peldafen.simplenativeuserpayment.inter.ResponseParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// On a desktop JVM the Host header is sent only with -Dsun.net.http.allowRestrictedHeaders=true.
public class ServerCall<T> {
    private static final Gson gson = new Gson();
    private static String host;
    private static String hostHeader;
    private static String deviceId;

    public static void setHostAndDeviceId(String host, String hostHeader, String deviceId) {
        ServerCall.host = host;
        ServerCall.hostHeader = hostHeader;
        ServerCall.deviceId = deviceId;
    }

    /**
     * Builds a parser that maps the data element to the given class with Gson, as in
     * parser(StartPaymentResult.class).
     */
    public static <T> ResponseParser<T> parser(final Class<T> type) {
        return new ResponseParser<T>() {
            @Override
            public T parse(JsonElement lastResp) {
                return gson.fromJson(lastResp, type);
            }
        };
    }

    public void postJsonAsync(boolean needToken, String path, Object body, SDKCallback<T> callback, ResponseParser<T> parser) {
        postJsonAsync(needToken, path, body, callback, parser, null);
    }

    // with a null callback the answer is only logged
    public void postJsonAsync(final boolean needToken, final String path, final Object body, final SDKCallback<T> callback,
                              final ResponseParser<T> parser, String token) {
        // An explicit token wins. Otherwise the stored session token is read only when the call
        // needs one, and it is read here on the caller's thread before the worker starts.
        final String sessionToken = token != null ? token : needToken ? UserPaymentSDKContext.instance.getSessionToken() : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                // Starts as not-logged-in, so a call that needs a token but has none fails with
                // that state without touching the network.
                State state = ERROR_CODE.CLIENT_HAS_NOT_LOGIN;
                try {
                    if (!needToken || sessionToken != null) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        connection.setRequestProperty("deviceid", deviceId);
                        if (sessionToken != null) {
                            connection.setRequestProperty("token", sessionToken);
                        }
                        if (hostHeader != null) {
                            connection.setRequestProperty("Host", hostHeader);
                        }
                        connection.getOutputStream().write(gson.toJson(body).getBytes("UTF-8"));
                        // Reading the input stream sends the request and waits for the reply. An
                        // HTTP error status, a malformed body or a missing code field all end in
                        // the catch below.
                        JsonObject resp = gson.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), JsonObject.class);
                        int code = resp.get("code").getAsInt();
                        // A null state marks success. For example, {"code":0,"data":{...}} yields
                        // the parsed data, while {"code":3,"msg":"x"} yields State(3, "x") and no
                        // result.
                        state = code == 0 ? null : new State(code, resp.get("msg").getAsString());
                        result = code == 0 ? parser.parse(resp.get("data")) : null;
                    }
                } catch (Exception e) {
                    state = ERROR_CODE.CLIENT_NETWORK_ERROR.withMsg(e.toString());
                }
                Log.d("ServerCall", path + " answered " + state);
                answer(callback, result, state);
            }
        }).start();
    }

    /**
     * Always posts to the main looper, so callbacks run on the UI thread whatever thread made the
     * request.
     */
    private static <T> void answer(final SDKCallback<T> callback, final T result, final State state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && state == null) {
                    callback.success(result);
                } else if (callback != null) {
                    callback.fail(state);
                }
            }
        });
    }
}
