package com.talvavia.jumpball.entity;

/**
 * The data of the server's create-order reply.
 */
public class OrderInfo {

    public String order_id;
}
