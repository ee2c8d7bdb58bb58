package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 game SDK, which can't be had here: hears the SDK's JSON result.
 */
public interface IDispatcherCallback {

    void onFinished(String data);
}
