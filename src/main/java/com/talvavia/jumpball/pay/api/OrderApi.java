/*
 * Wraps the signed POST requests to the order server: two overloads create an order for a goods id
 * and pay platform, and one asks whether an order has been paid. Each request starts from
 * userInfo.buildParams(), adds its own fields, and is signed because setNeedSign(true) is set
 * before build().
 */
package com.talvavia.jumpball.pay.api;

import com.welib.http.Callback;
import com.welib.http.HttpUtil;
import com.welib.http.entity.ErrorInfo;
import com.welib.http.entity.Result;
import com.talvavia.jumpball.config.UrlConfig;
import com.talvavia.jumpball.entity.OrderInfo;
import com.talvavia.jumpball.entity.PayResultInfo;
import com.talvavia.jumpball.entity.UserInfo;

import java.util.HashMap;

public class OrderApi {

    /**
     * 创建订单
     */
    public static void createOrder(UserInfo userInfo, String goods_id, String pay_platform, Callback<OrderInfo> callback) {
        HttpUtil.newBuilder().setNeedSign(true)
                .param(userInfo.buildParams())
                .addParam("goods_id", goods_id)
                .addParam("pay_platform", pay_platform)
                .url(UrlConfig.CREATE_ORDER_API)
                .build()
                .post(callback);
    }

    /**
     * 创建订单
     */
    public static void createOrder(UserInfo userInfo, String goods_id, String pay_platform, HashMap<String, String> params, Callback<OrderInfo> callback) {
        // Same as the overload above, with caller-supplied extra params added after the user
        // parameters and before goods_id and pay_platform.
        HttpUtil.newBuilder().setNeedSign(true)
                .param(userInfo.buildParams())
                .param(params)
                .addParam("goods_id", goods_id)
                .addParam("pay_platform", pay_platform)
                .url(UrlConfig.CREATE_ORDER_API)
                .build()
                .post(callback);
    }


    /**
     * 查询订单状态
     */
    public static void checkPayResult(UserInfo userInfo, final String order_id, final Callback<PayResultInfo> callback) {
        // Turns a successful HTTP reply into a failure unless the payload says the order is paid,
        // so callers get onSuccess only for a paid order.
        HttpUtil.newBuilder().setNeedSign(true)
                .param(userInfo.buildParams())
                .addParam("order_id", order_id)
                .url(UrlConfig.CHECK_ORDER_FINISHED)
                .build()
                .post(new Callback<PayResultInfo>() {

                    @Override
                    public void onSuccess(Result<PayResultInfo> result) {
                        // An unpaid order gets code 1000; sending it through this wrapper's onFail
                        // delivers it to callback like a network error, which is what lets
                        // OrderFinishUtil retry it.
                        if (result.data.isPaySuccess()) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            onFail(new ErrorInfo(1000, "支付失败"));
                        }
                    }

                    @Override
                    public void onFail(ErrorInfo error) {
                        // A null callback is allowed; both outcomes are then dropped.
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                });
    }

}
