package com.peldafen.simplenativeuserpayment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.State;
import com.peldafen.simplenativeuserpayment.contants.ERROR_CODE;
import com.peldafen.simplenativeuserpayment.inter.ResponseParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// On a desktop JVM the Host header is sent only with -Dsun.net.http.allowRestrictedHeaders=true.
public class ServerCall<T> {
    private static final String LOG_TAG = "ServerCall";
    private static final Gson gson = new Gson();
    private static String host;
    private static String hostHeader;
    private static String deviceId;

    public static void setHostAndDeviceId(String host, String hostHeader, String deviceId) {
        ServerCall.host = host;
        ServerCall.hostHeader = hostHeader;
        ServerCall.deviceId = deviceId;
    }

    public void postJsonAsync(boolean needToken, String path, Object body, SDKCallback<T> callback, ResponseParser<T> parser) {
        postJsonAsync(needToken, path, body, callback, parser, null);
    }

    public void postJsonAsync(boolean needToken, final String path, Object body, final SDKCallback<T> callback,
                              final ResponseParser<T> parser, String token) {
        final String sessionToken = token != null ? token : needToken ? UserPaymentSDKContext.instance.getSessionToken() : null;
        if (needToken && sessionToken == null) {
            answer(callback, null, ERROR_CODE.CLIENT_HAS_NOT_LOGIN);
            return;
        }
        final String json = gson.toJson(body);
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                State state = null;
                try {
                    JsonObject resp = post(path, json, sessionToken);
                    int code = resp.get("code").getAsInt();
                    if (code == 0) {
                        result = parser.parse(resp.get("data"));
                    } else {
                        state = new State(code, resp.get("msg").getAsString());
                    }
                } catch (IOException e) {
                    state = ERROR_CODE.CLIENT_NETWORK_ERROR.withMsg(e.toString());
                } catch (RuntimeException e) {
                    state = ERROR_CODE.CLIENT_UNKNOW_EXCEPTION.withMsg(e.toString());
                }
                Log.d(LOG_TAG, path + " answered " + (state == null ? "ok" : state.toString()));
                answer(callback, result, state);
            }
        }).start();
    }

    private static JsonObject post(String path, String json, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("deviceid", deviceId);
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            if (hostHeader != null) {
                connection.setRequestProperty("Host", hostHeader);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != 200) {
                throw new IOException("http status " + status);
            }
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, JsonObject.class);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static <T> void answer(final SDKCallback<T> callback, final T result, final State state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state == null) {
                    callback.success(result);
                } else {
                    callback.fail(state);
                }
            }
        });
    }
}
