/*
 * Tests PayApi.createOrder and OrderFinishUtil.checkPayResult against the in-memory pay server
 * that the rule starts around each test. Answers come through Host.Heard, whose await runs the
 * main looper until the first answer arrives or five seconds pass. The tests then read
 * PayServer.ORDERS and PAID directly to see what the server received, or write PAID to mark an
 * order paid. The polling test measures Robolectric's uptime clock, which Host.loop moves to each
 * delayed task, so it expects the failure after exactly 5 × 1500 ms of looper time.
 */
package com.talvavia.jumpball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.talvavia.jumpball.entity.GoodsInfo;
import com.talvavia.jumpball.entity.OrderInfo;
import com.talvavia.jumpball.entity.PayResultInfo;
import com.talvavia.jumpball.entity.UserInfo;
import com.talvavia.jumpball.pay.api.OrderFinishUtil;
import com.talvavia.jumpball.pay.api.PayApi;
import com.welib.http.entity.ErrorInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private final UserInfo user = new UserInfo("u7");
    @Rule
    public final Host.PayServerRule payServer = new Host.PayServerRule();

    /**
     * Creates one order for goodsId at a price of 600 with pay platform "4" and returns the id
     * that the server gave it. If the answer was an ErrorInfo the cast throws ClassCastException,
     * and if no answer came in time, reading order_id on null throws NullPointerException.
     */
    private String createOrder(String goodsId) throws Exception {
        // The empty braces make an anonymous subclass, so the OrderInfo type argument is kept in
        // its generic superclass, where the HTTP layer reads the type that the reply's data is
        // parsed into.
        Host.Heard<OrderInfo> heard = new Host.Heard<OrderInfo>() {};
        PayApi.createOrder(RuntimeEnvironment.getApplication(), user, new GoodsInfo(goodsId, "coins", "600"), "4", heard);
        return ((OrderInfo) heard.await()).order_id;
    }

    @Test
    public void createOrderGivesEachOrderItsIdAndSendsItsParams() throws Exception {
        String first = createOrder("g1");
        // Two orders must not share an id; the server builds each id from the clock plus a
        // counter, so ids stay apart even within one millisecond.
        assertNotEquals(first, createOrder("g2"));
        Map<String, String> order = PayServer.ORDERS.get(first);
        assertEquals("u7", order.get("uid"));
        assertEquals("g1", order.get("goods_id"));
        assertEquals("4", order.get("pay_platform"));

        // The overload that takes an extra map is expected to send its entries as params next to
        // the base ones, as the channel check below shows.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("channel", "qihoo");
        Host.Heard<OrderInfo> heard = new Host.Heard<OrderInfo>() {};
        PayApi.createOrder(RuntimeEnvironment.getApplication(), user, new GoodsInfo("g3", "gems", "100"), "4", extras, heard);
        order = PayServer.ORDERS.get(((OrderInfo) heard.await()).order_id);
        assertEquals("qihoo", order.get("channel"));
    }

    @Test
    public void createOrderFailsWhenTheServerIsDown() throws Exception {
        // Stopping the server makes the request fail with a connection error. before() then starts
        // a new server, so the rule's own after() still has a running server to stop.
        payServer.after();
        Host.Heard<OrderInfo> heard = new Host.Heard<OrderInfo>() {};
        PayApi.createOrder(RuntimeEnvironment.getApplication(), user, new GoodsInfo("g1", "coins", "600"), "4", heard);
        assertTrue(heard.await() instanceof ErrorInfo);
        payServer.before();
    }

    @Test
    public void paidOrderSucceedsOnceForItsId() throws Exception {
        String orderId = createOrder("g1");
        // Adding the id to PAID takes the place of the pay service's notify call.
        PayServer.PAID.add(orderId);
        Host.Heard<PayResultInfo> heard = new Host.Heard<PayResultInfo>() {};
        OrderFinishUtil.checkPayResult(user, null, orderId, heard);
        assertTrue(((PayResultInfo) heard.await()).isPaySuccess());

        Host.Heard<PayResultInfo> again = new Host.Heard<PayResultInfo>() {};
        OrderFinishUtil.checkPayResult(user, null, orderId, again);
        // The second check must stay silent: the loop runs a full second of real time, moving the
        // looper through any delayed checks, and no answer may arrive.
        Host.loop(() -> false, 1000);
        assertTrue(again.answers.isEmpty());
    }

    @Test
    public void unpaidOrderIsCheckedFiveTimesThenFails() throws Exception {
        String orderId = createOrder("g1");
        // This is looper time, not wall time, so the elapsed value comes out exact.
        long start = SystemClock.uptimeMillis();
        Host.Heard<PayResultInfo> heard = new Host.Heard<PayResultInfo>() {};
        OrderFinishUtil.checkPayResult(user, null, orderId, heard);
        Host.loop(() -> !heard.answers.isEmpty(), 10000);
        assertEquals(5 * 1500, SystemClock.uptimeMillis() - start);
        ErrorInfo error = (ErrorInfo) heard.answers.get(0);
        assertEquals(1000, error.code);
        assertEquals("支付失败", error.msg);
    }
}
