/*
 * Reports the result of one SDK payment attempt: success, or an error code and message.
 */
package com.talvavia.jumpball.pay.callback;

/**
 * 支付回调接口
 */
public interface PayCallback {

    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}
