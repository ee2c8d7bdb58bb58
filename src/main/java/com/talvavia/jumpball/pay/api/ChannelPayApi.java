/*
 * Runs a purchase in two stages: it asks the server for an order through PayApi.createOrder, then
 * hands that order to QHPayApi.doPay to open the SDK payment screen. The caller's callback gets
 * the server's order Result when the SDK reports success, or an ErrorInfo from whichever stage
 * failed.
 */
package com.talvavia.jumpball.pay.api;

import android.content.Context;

import com.welib.http.Callback;
import com.welib.http.entity.ErrorInfo;
import com.welib.http.entity.Result;
import com.talvavia.jumpball.entity.GoodsInfo;
import com.talvavia.jumpball.entity.OrderInfo;
import com.talvavia.jumpball.entity.UserInfo;
import com.talvavia.jumpball.pay.callback.PayCallback;
import com.talvavia.jumpball.util.LogUtil;

public class ChannelPayApi {

    private static final String TAG = "channel pay";

    /**
     * Sent to the server as the pay_platform request field, as the string "4".
     */
    private static final int PAY_PLATFORM = 4;


    public static void doPay(final Context context, final UserInfo userInfo, final GoodsInfo goodsInfo, final Callback<OrderInfo> callback) {
        LogUtil.i(TAG, "qihoo------create order:" + goodsInfo.goods_name);
        PayApi.createOrder(context, userInfo, goodsInfo, String.valueOf(PAY_PLATFORM), new Callback<OrderInfo>() {

            @Override
            public void onSuccess(Result<OrderInfo> result) {
                // A successful response without order data leaves nothing to pay, so it becomes a
                // failure with code 1000, routed through this callback's own onFail, which
                // forwards it.
                if (result.data == null) {
                    onFail(new ErrorInfo(1000, "支付失败"));
                    return;
                }
                // 根据上面生成的订单信息，调用支付
                QHPayApi.doPay(context, userInfo.uid, goodsInfo, result.data, new PayCallback() {

                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            // Passes on the order Result from creation rather than anything from
                            // the SDK, so PayApi can read order_id from it.
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFail(new ErrorInfo(errorCode, errorMsg));
                        }
                    }
                });
            }

            @Override
            public void onFail(ErrorInfo error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

}
