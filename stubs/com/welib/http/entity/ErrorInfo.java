package com.welib.http.entity;

/**
 * Stand-in for the welib HTTP library, which can't be had here: why a request failed.
 */
public class ErrorInfo {

    public int code;
    public String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
