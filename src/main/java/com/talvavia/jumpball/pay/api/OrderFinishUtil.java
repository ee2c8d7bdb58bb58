/*
 * Polls the server until an order is reported paid, giving up after a fixed number of attempts.
 * Each failed check, including an order not yet paid, schedules the next one CHECK_INTERVAL ms
 * later on a Handler. lastOrderId is shared by all calls and keeps a success for the same order
 * from being delivered twice in a row.
 */
package com.talvavia.jumpball.pay.api;

import android.os.Handler;

import com.welib.http.Callback;
import com.welib.http.entity.ErrorInfo;
import com.welib.http.entity.Result;
import com.talvavia.jumpball.entity.GoodsInfo;
import com.talvavia.jumpball.entity.PayResultInfo;
import com.talvavia.jumpball.entity.UserInfo;

/**
 * 商品购买完成后，检查订单状态
 */
public class OrderFinishUtil {

    /**
     * Delay in ms between checks; a failing order is checked five times with five 1500 ms waits,
     * about 7.5 s plus request time, before the caller hears of failure.
     */
    private static final int CHECK_INTERVAL = 1500;
    private static final int MAX_CHECK_COUNT = 5;

    /**
     * 上一单订单号
     */
    private static String lastOrderId = "";


    public static void checkPayResult(final UserInfo userInfo, final GoodsInfo goodsInfo, final String order_id, final Callback<PayResultInfo> callback) {
        checkPayResult(userInfo, goodsInfo, order_id, 1, callback);
    }


    private static void checkPayResult(final UserInfo userInfo, final GoodsInfo goodsInfo, final String order_id, final int checkCount, final Callback<PayResultInfo> callback) {
        // Attempts are counted from 1, so count 6 is the first over the limit.
        if (checkCount > MAX_CHECK_COUNT) {
            if (callback != null) {
                callback.onFail(new ErrorInfo(1000, "支付失败"));
            }

            //上报失败
            reportTradeProblem(order_id);

        } else {
            final int nextCount = checkCount + 1;
            OrderApi.checkPayResult(userInfo, order_id, new Callback<PayResultInfo>() {
                @Override
                public void onSuccess(Result<PayResultInfo> result) {
                    // Compares only with the previous successful order: a success for the order id
                    // delivered last time is swallowed, and the callback gets nothing at all.
                    if (!lastOrderId.equals(order_id)) {
                        lastOrderId = order_id;

                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }

                @Override
                public void onFail(ErrorInfo error) {
                    //延迟CHECK_INTERVAL毫秒后重新发起请求
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkPayResult(userInfo, goodsInfo, order_id, nextCount, callback);
                        }
                    }, CHECK_INTERVAL);
                }
            });
        }
    }

    private static void reportTradeProblem(String order_id) {
    }
}
