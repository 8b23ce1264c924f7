// Stand-in for DataEye's virtual-currency reports (com.dataeye.tv.DCVirtualCurrency): each call is logged under the tag "DataEye".
package com.dataeye.tv;

import android.util.Log;

public class DCVirtualCurrency {

    public static void paymentSuccess(String orderId, String item, double amount, String currency, String channel) {
        Log.i("DataEye", "paymentSuccess " + orderId + " " + item + " " + amount + " " + currency + " " + channel);
    }
}
