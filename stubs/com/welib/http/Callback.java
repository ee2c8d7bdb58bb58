package com.welib.http;

import com.welib.http.entity.ErrorInfo;
import com.welib.http.entity.Result;

/**
 * Stand-in for the welib HTTP library, which can't be had here: the answer to a request, on the
 * main looper. The type argument is the type that the reply's data is read into.
 */
public abstract class Callback<T> {

    public abstract void onSuccess(Result<T> result);

    public abstract void onFail(ErrorInfo error);
}
