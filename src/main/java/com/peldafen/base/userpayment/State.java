/*
 * Failure code and message; withMsg keeps the code and appends, e.g. [3] busy plus "retry" prints
 * [3] busy retry.
 */
package com.peldafen.base.userpayment;

public class State {
    private final int code;
    private final String msg;

    public State(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public State withMsg(String more) {
        return new State(code, msg + " " + more);
    }

    @Override
    public String toString() {
        return "[" + code + "] " + msg;
    }
}
