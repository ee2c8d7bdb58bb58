package com.talvavia.jumpball.entity;

/**
 * The data of the server's check-order reply.
 */
public class PayResultInfo {

    public boolean paid;

    public boolean isPaySuccess() {
        return paid;
    }
}
