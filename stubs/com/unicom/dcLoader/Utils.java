// Stand-in for the China Unicom billing SDK (not rebuilt). Every payment is answered unpaid (failed)
// unless a test sets paid; last keeps the paycode of the last payment.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
    public static boolean paid;
    public static String last;
    private static final Utils utils = new Utils();

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int UserAction, int flag, String RSACode);
    }

    public static Utils getInstances() {
        return utils;
    }

    public void pay(Context context, String paycode, UnipayPayResultListener listener) {
        last = paycode;
        listener.PayResult(paycode, paid ? 1 : 2, 0, "");
    }
}
