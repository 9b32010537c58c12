// Stand-in for the China Mobile MM billing SDK (not rebuilt). Every order is answered unpaid (cancelled)
// unless a test sets paid; last keeps the paycode of the last order.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
    public static boolean paid;
    public static String last;
    private static final Purchase purchase = new Purchase();

    public static Purchase getInstance() {
        return purchase;
    }

    public static String getReason(String code) {
        return "stand-in code " + code;
    }

    public void setAppInfo(String appId, String appKey, int type) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish("0");
    }

    public void order(Context context, String paycode, int num, String data, boolean next, OnPurchaseListener listener) {
        last = paycode;
        listener.onBillingFinish(paid ? "1030000" : "1090005", null);
    }
}
