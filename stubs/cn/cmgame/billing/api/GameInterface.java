// Stand-in for the China Mobile Migu billing SDK (not rebuilt). Every payment is answered unpaid (failed)
// unless a test sets paid; last keeps the last request.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
    public static boolean paid;
    public static String last;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Activity activity, boolean isSound, boolean isVibrate, String payCode,
                                 String paycodeInx, IPayCallback callback) {
        last = payCode + " " + paycodeInx;
        callback.onResult(paid ? 1 : 2, payCode, null);
    }

    public static void viewMoreGames(Context context) {
        last = "viewMoreGames";
    }

    public static boolean isMusicEnabled() {
        return true;
    }
}
