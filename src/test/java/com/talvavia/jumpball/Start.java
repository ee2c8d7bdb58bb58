package com.talvavia.jumpball;

import com.talvavia.jumpball.entity.GoodsInfo;
import com.talvavia.jumpball.entity.PayResultInfo;
import com.talvavia.jumpball.entity.UserInfo;
import com.talvavia.jumpball.pay.api.PayApi;
import com.talvavia.jumpball.util.PacketUtil;
import com.welib.http.entity.ErrorInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payserver.PayServer;

/**
 * The README's start, not a test: starts the pay server stand-in and buys the goods given as
 * -Dgoods=id,name,price.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Rule
    public final Host.PayServerRule payServer = new Host.PayServerRule();

    @Test
    public void buyGoods() throws Exception {
        System.out.println("version: " + PacketUtil.getVersionName() + " (" + PacketUtil.getVersionCode() + ")");
        // A value with fewer than three comma-separated parts makes goods[1] or goods[2] throw
        // ArrayIndexOutOfBoundsException, and any extra parts are ignored.
        String[] goods = System.getProperty("goods", "1001,coins,600").split(",");
        Host.Heard<PayResultInfo> heard = new Host.Heard<PayResultInfo>() {};
        PayApi.doPay(RuntimeEnvironment.getApplication(), new UserInfo("player1"), new GoodsInfo(goods[0], goods[1], goods[2]), heard);
        // await gives null after five seconds with no answer. Null is not an ErrorInfo, so the
        // last line then casts it to PayResultInfo and throws NullPointerException.
        Object answer = heard.await();
        System.out.println("orders on the pay server: " + PayServer.ORDERS);
        System.out.println(answer instanceof ErrorInfo ? "pay failed: " + ((ErrorInfo) answer).msg : "paid: " + ((PayResultInfo) answer).isPaySuccess());
    }
}
