package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.welib.http.Callback;
import com.welib.http.HttpUtil;
import com.welib.http.entity.ErrorInfo;
import com.welib.http.entity.Result;

import org.json.JSONObject;

/**
 * Stand-in for the 360 game SDK's pay service, which can't be had here: it shows no pay screen and
 * answers unpaid, unless a test's own call to setAnswer sets another answer. On an answer of
 * success it first tells the Intent's notify URL that the Intent's order is paid, as the real
 * service tells the game server, and then hands the answer on.
 */
public class Matrix {

    private static String answer = "{\"error_code\":-1,\"error_msg\":\"未支付\"}";

    public static void setAnswer(String json) {
        answer = json;
    }

    public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
        final String data = answer;
        boolean paid;
        try {
            paid = new JSONObject(data).optInt("error_code") == 0;
        } catch (Exception e) {
            paid = false;
        }
        if (!paid) {
            callback.onFinished(data);
            return;
        }
        HttpUtil.newBuilder().setNeedSign(true)
                .addParam("order_id", intent.getStringExtra("app_order_id"))
                .url(intent.getStringExtra("notify_uri"))
                .build()
                .post(new Callback<Object>() {
                    @Override
                    public void onSuccess(Result<Object> result) {
                        callback.onFinished(data);
                    }

                    @Override
                    public void onFail(ErrorInfo error) {
                        callback.onFinished(data);
                    }
                });
    }
}
