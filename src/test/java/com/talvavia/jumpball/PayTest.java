package com.talvavia.jumpball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.talvavia.jumpball.entity.GoodsInfo;
import com.talvavia.jumpball.entity.OrderInfo;
import com.talvavia.jumpball.entity.PayResultInfo;
import com.talvavia.jumpball.entity.UserInfo;
import com.talvavia.jumpball.pay.api.PayApi;
import com.talvavia.jumpball.pay.api.QHPayApi;
import com.talvavia.jumpball.pay.callback.PayCallback;
import com.welib.http.entity.ErrorInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final GoodsInfo goods = new GoodsInfo("g1", "coins", "600");
    @Rule
    public final Host.PayServerRule payServer = new Host.PayServerRule();

    @Test
    public void qihooResultIsMappedOntoPayCallback() throws Exception {
        // Each row pairs an SDK answer with what the callback should record: either "success", or
        // the error code and message joined by a space.
        String[][] cases = {
                {"{\"error_code\":0}", "success"},
                {"{\"error_code\":4010201,\"error_msg\":\"x\"}", "1000 token失效"},
                {"{\"error_code\":4009911,\"error_msg\":\"x\"}", "1000 登录过期"},
                {"{\"error_code\":-2,\"error_msg\":\"余额不足\"}", "1000 余额不足"},
                {"not json", "1000 支付失败"},
        };
        // The id "none" matches no order on the server, yet the code-0 row still expects success,
        // so that row's outcome rests on the SDK answer alone.
        OrderInfo order = new OrderInfo();
        order.order_id = "none";
        for (String[] answerAndHeard : cases) {
            // setAnswer sets a static field, so the last row's answer stays set for later tests in
            // the same JVM unless they set their own.
            Matrix.setAnswer(answerAndHeard[0]);
            List<String> heard = new ArrayList<>();
            QHPayApi.doPay(RuntimeEnvironment.getApplication(), "u7", goods, order, new PayCallback() {
                @Override
                public void onSuccess() {
                    heard.add("success");
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    heard.add(errorCode + " " + errorMsg);
                }
            });
            // The callback may arrive only after an HTTP round trip lands on the main looper, so
            // the loop runs the looper before the list is checked.
            Host.loop(() -> !heard.isEmpty(), 5000);
            assertEquals(List.of(answerAndHeard[1]), heard);
        }
    }

    @Test
    public void buyingGoodsSucceedsOnlyWhenTheServerHearsItPaid() throws Exception {
        Matrix.setAnswer("{\"error_code\":0}");
        Host.Heard<PayResultInfo> paid = new Host.Heard<PayResultInfo>() {};
        PayApi.doPay(RuntimeEnvironment.getApplication(), new UserInfo("u7"), goods, paid);
        assertTrue(((PayResultInfo) paid.await()).isPaySuccess());

        // A nonzero code skips that notify, so the order stays unpaid, and the expected error
        // carries the SDK's own error_msg.
        Matrix.setAnswer("{\"error_code\":-1,\"error_msg\":\"未支付\"}");
        Host.Heard<PayResultInfo> unpaid = new Host.Heard<PayResultInfo>() {};
        PayApi.doPay(RuntimeEnvironment.getApplication(), new UserInfo("u7"), goods, unpaid);
        ErrorInfo error = (ErrorInfo) unpaid.await();
        assertEquals(1000, error.code);
        assertEquals("未支付", error.msg);

        // The replacement handler skips the sign check and replies code 0 with no data, so no
        // order id comes back and the purchase must fail with 支付失败 rather than pay.
        payServer.server.removeContext("/order/create");
        payServer.server.createContext("/order/create", exchange -> {
            // The fixed length 10 is the byte count of the body {"code":0}, which is written next.
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write("{\"code\":0}".getBytes());
            exchange.close();
        });
        Host.Heard<PayResultInfo> noOrder = new Host.Heard<PayResultInfo>() {};
        PayApi.doPay(RuntimeEnvironment.getApplication(), new UserInfo("u7"), goods, noOrder);
        assertEquals("支付失败", ((ErrorInfo) noOrder.await()).msg);
    }
}
