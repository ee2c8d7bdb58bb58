package com.welib.http.entity;

/**
 * Stand-in for the welib HTTP library, which can't be had here: a server reply {code, msg, data}.
 */
public class Result<T> {

    public int code;
    public String msg;
    public T data;
}
