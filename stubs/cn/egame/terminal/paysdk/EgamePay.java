// Stand-in for the China Telecom billing SDK (not rebuilt). Every payment is answered unpaid (failed)
// unless a test sets paid; last keeps the tool alias of the last payment.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
    public static boolean paid;
    public static String last;

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        last = params.get("toolsAlias");
        if (paid) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, -1);
        }
    }
}
