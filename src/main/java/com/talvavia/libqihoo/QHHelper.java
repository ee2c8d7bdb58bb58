/*
 * Packs one payment's user, amount, goods name and id, order id and notify address into Intent
 * extras under fixed keys.
 */
package com.talvavia.libqihoo;

import android.content.Context;
import android.content.Intent;

public class QHHelper {

    /**
     * The Intent that carries a payment to the 360 SDK.
     */
    public static Intent getPayIntent(Context context, String uid, String price, String goodsName, String goodsId, String orderId, String notifyUri) {
        // No action or component is set here, so the six extras below are all that the Intent
        // carries.
        Intent intent = new Intent();
        intent.putExtra("user_id", uid);
        intent.putExtra("amount", price);
        intent.putExtra("product_name", goodsName);
        intent.putExtra("product_id", goodsId);
        intent.putExtra("app_order_id", orderId);
        intent.putExtra("notify_uri", notifyUri);
        return intent;
    }
}
