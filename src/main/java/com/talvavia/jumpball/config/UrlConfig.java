package com.talvavia.jumpball.config;

/**
 * The pay server's addresses. The system property jumpball.server points them at another server.
 */
public class UrlConfig {

    private static final String SERVER = System.getProperty("jumpball.server", "http://127.0.0.1:18090");

    public static final String CREATE_ORDER_API = SERVER + "/order/create";

    public static final String CHECK_ORDER_FINISHED = SERVER + "/order/check";

    public static final String QIHOO_PAY_NOTIFY = SERVER + "/pay/qihoo/notify";
}
