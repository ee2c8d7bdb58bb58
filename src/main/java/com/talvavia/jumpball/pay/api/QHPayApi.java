/*
 * Launches the SDK's payment activity for an order and maps the JSON string it returns to a
 * PayCallback outcome. The Intent comes from QHHelper.getPayIntent, built from the goods price,
 * name and id, the server order id and UrlConfig.QIHOO_PAY_NOTIFY; Matrix.invokeActivity delivers
 * the result to onFinished.
 */
package com.talvavia.jumpball.pay.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.talvavia.jumpball.config.UrlConfig;
import com.talvavia.jumpball.entity.GoodsInfo;
import com.talvavia.jumpball.entity.OrderInfo;
import com.talvavia.jumpball.pay.callback.PayCallback;
import com.talvavia.libqihoo.QHHelper;

import org.json.JSONObject;

public class QHPayApi {

    private static final String TAG = "QHPayApi";

    /**
     * 支付对外接口
     *
     * @param context 上下文
     */
    public static void doPay(Context context, String uid, GoodsInfo goodsInfo, OrderInfo orderInfo, final PayCallback payCallback) {
        // 生成调用360SDK支付接口需要的Intent
        Intent i = QHHelper.getPayIntent(context, uid, goodsInfo.goods_price, goodsInfo.goods_name, goodsInfo.goods_id, orderInfo.order_id, UrlConfig.QIHOO_PAY_NOTIFY);

        Matrix.invokeActivity(context, i, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                Log.i(TAG, "onFinished: total " + data);
                try {
                    JSONObject jsonRes = new JSONObject(data);
                    // error_code 状态码，0 为支付成功
                    int errorCode = jsonRes.optInt("error_code");
                    // error_msg 状态描述
                    String errorMsg = jsonRes.optString("error_msg");
                    if (errorCode == 0) {
                        if (payCallback != null) {
                            payCallback.onSuccess();
                        }
                    } else if (errorCode == 4010201) {
                        if (payCallback != null) {
                            payCallback.onFail(1000, "token失效");
                        }
                    }else if (errorCode == 4009911) {
                        if (payCallback != null) {
                            payCallback.onFail(1000, "登录过期");
                        }
                    } else {
                        if (payCallback != null) {
                            payCallback.onFail(1000, errorMsg);
                        }
                    }

                    Log.i(TAG, "onFinished: " + errorCode + "   " + errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();

                    if (payCallback != null) {
                        payCallback.onFail(1000, "支付失败");
                    }
                }
            }
        });
    }




}
