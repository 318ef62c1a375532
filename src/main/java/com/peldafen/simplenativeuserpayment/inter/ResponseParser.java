/*
 * Turns a server JSON response into a typed result.
 */
package com.peldafen.simplenativeuserpayment.inter;

import com.google.gson.JsonElement;

public interface ResponseParser<T> {
    T parse(JsonElement lastResp);
}
