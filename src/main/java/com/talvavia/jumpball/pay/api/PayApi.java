/*
 * Public entry point for buying goods: ChannelPayApi creates the order and completes the SDK
 * payment, then the order id goes to OrderFinishUtil to poll the server until it confirms payment.
 * The createOrder overloads just pass the goods id on to OrderApi; their Context argument is not
 * used.
 */
package com.talvavia.jumpball.pay.api;

import android.content.Context;

import com.welib.http.Callback;
import com.welib.http.entity.ErrorInfo;
import com.welib.http.entity.Result;
import com.talvavia.jumpball.entity.GoodsInfo;
import com.talvavia.jumpball.entity.OrderInfo;
import com.talvavia.jumpball.entity.PayResultInfo;
import com.talvavia.jumpball.entity.UserInfo;

import java.util.HashMap;

public class PayApi {

    /**
     * 支付对外接口
     *
     * @param context
     */
    public static void doPay(final Context context, final UserInfo userInfo, final GoodsInfo goodsInfo, final Callback<PayResultInfo> payCallback) {
        ChannelPayApi.doPay(context, userInfo, goodsInfo, new Callback<OrderInfo>() {

            @Override
            public void onSuccess(Result<OrderInfo> result) {
                // Runs only after SDK success; the server check still decides the final outcome
                // reported to payCallback.
                checkOrderFinish(userInfo, goodsInfo, result.data, payCallback);
            }

            @Override
            public void onFail(ErrorInfo error) {
                if (payCallback != null) {
                    payCallback.onFail(error);
                }
            }
        });
    }


    private static void checkOrderFinish(final UserInfo userInfo, final GoodsInfo goodsInfo, OrderInfo orderInfo, Callback<PayResultInfo> payCallback) {
        // Guards an order Result with no data; ChannelPayApi already rejects that case before
        // paying, so this is a second check.
        if (orderInfo == null) {
            if (payCallback != null) {
                payCallback.onFail(new ErrorInfo(1000, "支付失败"));
            }
        } else {
            OrderFinishUtil.checkPayResult(userInfo, goodsInfo, orderInfo.order_id, payCallback);
        }
    }


    /**
     * 创建订单
     *
     * @param context
     * @param userInfo
     * @param platform
     * @param callback
     */
    public static void createOrder(Context context, UserInfo userInfo, GoodsInfo goodsInfo, String platform,
                                   Callback<OrderInfo> callback) {

        OrderApi.createOrder(userInfo, goodsInfo.goods_id, platform, callback);
    }

    /**
     * 创建订单
     *
     * @param context
     * @param userInfo
     * @param platform
     * @param callback
     */
    public static void createOrder(Context context, UserInfo userInfo, GoodsInfo goodsInfo, String platform, HashMap<String, String> params,
                                   Callback<OrderInfo> callback) {

        // params go into the request together with the user fields; OrderApi decides the order in
        // which they are added.
        OrderApi.createOrder(userInfo, goodsInfo.goods_id, platform, params, callback);
    }


}
