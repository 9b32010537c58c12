/*
 * Drives billing through the EgamePay SDK. The constructor initialises the SDK with the given
 * activity, and setSms posts message 0. The handler then builds the pay request for the item at
 * JniTestManager.SIM_ID and reports the outcome back through JniTestManager.
 */
package com.evvator;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class LoveGame {

    public Activity instance = null;

    public LoveGame(Activity activity) {
        instance = activity;
        EgamePay.init(instance);
    }

    public void setSms() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs
     * LoveGame, so the object must be created on a thread that has a looper, such as the UI
     * thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // SIM_ID is read when the message is handled, not when setSms is called, and
                    // it is 1-based. A non-numeric price in column 1 throws NumberFormatException
                    // before any payment starts.
                    JniTestManager.setSystemput("触发电信支付，计费点ID:" + com.evvator.JniTestManager.SIM_ID + ",金额￥" + Double.parseDouble(JniTestManager.simStrData[JniTestManager.SIM_ID - 1][1]));

                    HashMap payParams = new HashMap();
                    // 计费点别名
                    payParams.put("toolsAlias", JniTestManager.simStrData[JniTestManager.SIM_ID - 1][3]);
                    Pay(payParams);
                }
                break;
            }
        }
    };

    private void Pay(HashMap payParams) {

        EgamePay.pay(instance, payParams, new EgamePayListener() {
            public void paySuccess(Map<String, String> params) {
                JniTestManager.GetBuy();
                Toast.makeText(instance, "道具支付成功", Toast.LENGTH_SHORT).show();
            }

            public void payFailed(Map<String, String> params, int errorInt) {
                JniTestManager.GeFailure();
                Toast.makeText(instance, "道具支付失败：错误代码：" + errorInt, Toast.LENGTH_SHORT).show();
            }

            public void payCancel(Map<String, String> params) {
                JniTestManager.GeCancel();
                Toast.makeText(instance, "道具支付已取消", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
