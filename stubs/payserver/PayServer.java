package payserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvavia.jumpball.config.UrlConfig;
import com.welib.http.HttpUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the game's pay server, which can't be had here: it serves UrlConfig's three paths
 * on loopback and keeps its orders in memory. Every request must carry the right sign; the replies
 * are {code, msg, data}, code 0 for success.
 */
public class PayServer {

    /** The orders by order_id, each with the params it was created with. */
    public static final Map<String, Map<String, String>> ORDERS = Collections.synchronizedMap(new HashMap<>());
    /** The ids of the orders that the pay service has said are paid. */
    public static final Set<String> PAID = Collections.synchronizedSet(new HashSet<>());
    private static final AtomicInteger SEQ = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        start();
    }

    /**
     * Starts serving on loopback, on the port that UrlConfig points at.
     */
    public static HttpServer start() throws IOException {
        int port = URI.create(UrlConfig.CREATE_ORDER_API).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server, UrlConfig.CREATE_ORDER_API, params -> {
            String orderId = "JB" + System.currentTimeMillis() + SEQ.incrementAndGet();
            ORDERS.put(orderId, params);
            return reply(0, "ok", Map.of("order_id", orderId));
        });
        serve(server, UrlConfig.CHECK_ORDER_FINISHED, params -> {
            String orderId = params.get("order_id");
            if (!ORDERS.containsKey(orderId)) {
                return reply(1001, "订单不存在", null);
            }
            return reply(0, "ok", Map.of("paid", PAID.contains(orderId)));
        });
        serve(server, UrlConfig.QIHOO_PAY_NOTIFY, params -> {
            String orderId = params.get("order_id");
            if (!ORDERS.containsKey(orderId)) {
                return reply(1001, "订单不存在", null);
            }
            PAID.add(orderId);
            return reply(0, "ok", null);
        });
        server.start();
        return server;
    }

    private static void serve(HttpServer server, String url, Function<Map<String, String>, Map<String, Object>> handler) {
        server.createContext(URI.create(url).getPath(), exchange -> {
            Map<String, String> params = readForm(exchange);
            String sign = params.remove("sign");
            Map<String, Object> reply = HttpUtil.sign(params).equals(sign) ? handler.apply(params) : reply(1002, "签名错误", null);
            byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                params.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }
}
