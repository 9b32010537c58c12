/*
 * Sends a payment through the Utils pay SDK for the item at JniTestManager.SIM_ID, using column 4
 * as the pay code. The SDK's result is then mapped to JniTestManager's success, failure or cancel
 * calls.
 */
package com.evvator;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;

public class NewWoShop {

    /**
     * Static, so every new NewWoShop replaces the activity used by all callbacks and toasts.
     */
    public static Activity instance = null;

    public NewWoShop(Activity activity) {
        instance = activity;
    }

    public void setSms() {
        mHandler.sendEmptyMessage(0);
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:

                    JniTestManager.setSystemput("触发联通支付，计费点ID:" + com.evvator.JniTestManager.SIM_ID + ",金额￥" + Double.parseDouble(JniTestManager.simStrData[JniTestManager.SIM_ID-1][1]));
                    // 触发支付，传入计费点编号以及回调接口
                    Utils.getInstances().pay(instance,com.evvator.JniTestManager.simStrData[com.evvator.JniTestManager.SIM_ID-1][4], new mCallback());
                    break;
            }
        }
    };

    public class mCallback implements Utils.UnipayPayResultListener {

        public void PayResult(String paycode, int UserAction, int flag, String RSACode) {
            // 1 is success, 2 is failure (with RSACode shown in the toast) and 3 is cancel. Any
            // other UserAction does nothing, so JniTestManager hears no result.
            switch (UserAction) {
                case 1:
                    JniTestManager.GetBuy();
                    Toast.makeText(instance, "支付成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    JniTestManager.GeFailure();
                    Toast.makeText(instance, "支付失败，错误码" + RSACode, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    JniTestManager.GeCancel();
                    Toast.makeText(instance, "支付取消", Toast.LENGTH_LONG).show();
                    break;

            }
        }

    }
}
