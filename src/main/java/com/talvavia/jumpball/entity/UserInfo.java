package com.talvavia.jumpball.entity;

import java.util.HashMap;

public class UserInfo {

    public String uid;

    public UserInfo(String uid) {
        this.uid = uid;
    }

    /**
     * The base params that every request to the pay server carries.
     */
    public HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        return params;
    }
}
