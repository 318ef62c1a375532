/*
 * Async answer: success with a typed result, or fail with a State.
 */
package com.peldafen.base.userpayment;

public interface SDKCallback<T> {
    void success(T result);

    void fail(State state);
}
