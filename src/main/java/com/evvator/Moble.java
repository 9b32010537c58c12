/*
 * Runs purchases through the GameInterface billing SDK, which the constructor initialises. setSms
 * posts message 0, and the handler logs the item, builds a callback and calls doBilling for the
 * row at JniTestManager.SIM_ID-1. The callback maps the SDK's result code to GetBuy, GeFailure or
 * GeCancel and shows a toast. The class also exposes the SDK's more-games screen and its sound
 * setting.
 */
package com.evvator;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

public class Moble {
    public  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0: {
                    JniTestManager.setSystemput("触发咪咕支付，计费点ID:" + com.evvator.JniTestManager.SIM_ID + ",金额￥" + Double.parseDouble(JniTestManager.simStrData[JniTestManager.SIM_ID - 1][1]));
                    /**
                     * 支付回调监听
                     */
                    GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
                        public void onResult(int resultCode, String billingIndex, Object obj) {
                            String result;
                            // Only 1 counts as success and only 2 as failure. Every other code,
                            // including unknown ones, is treated as a cancel. The item name is
                            // read from SIM_ID at the moment the result arrives.
                            switch (resultCode) {
                                case 1:
                                    JniTestManager.GetBuy();
                                    result = "购买道具：[" + JniTestManager.simStrData[JniTestManager.SIM_ID-1][0] + "] 成功！";
                                    break;
                                case 2:
                                    JniTestManager.GeFailure();
                                    result = "购买道具：[" + JniTestManager.simStrData[JniTestManager.SIM_ID-1][0] + "] 失败！";
                                    break;
                                default:
                                    JniTestManager.GeCancel();
                                    result = "购买道具：[" + JniTestManager.simStrData[JniTestManager.SIM_ID-1][0] + "] 取消！";
                                    break;
                            }
                            Toast.makeText(JniTestManager.instance, result, Toast.LENGTH_SHORT).show();

                        }
                    };
                    /**
                     * 参数说明
                     * @param act         activity activity
                     * @param isSound     boolean
                     * @param isVibrate   boolean
                     * @param payCode     String
                     * @param paycodeInx  String
                     * @param callback    IPayCallback
                     */

                    String paycodeInx = JniTestManager.g_TypeID+JniTestManager.simStrData[JniTestManager.SIM_ID-1][6]+"0000000";
                    // paycodeInx joins g_TypeID, column 6 and seven zeros: for a column-6 value of
                    // "020" it is g_TypeID followed by "0200000000". Column 5 is passed as the pay
                    // code, and both booleans are on.
                    GameInterface.doBilling(JniTestManager.instance, true, true, JniTestManager.simStrData[JniTestManager.SIM_ID-1][5], paycodeInx,payCallback);

                }
                break;
            }

        }
    };

    public Moble(Activity act) {
        /**
         * 参数说明
         * @param act activity activity
         */
        GameInterface.initializeApp(act);
    }

    public void MoreGame() {
        GameInterface.viewMoreGames(JniTestManager.instance);
    }

    public void setSms() {
        mHandler.sendEmptyMessage(0);
    }

    public void Exit() {

    }
    /**
     * 获取游戏是否设置为开启声效模式
     * @return boolean true-允许，false-禁止
     */
    public boolean isMusic() {

        // The value comes straight from the SDK on every call; nothing here caches it.
        return GameInterface.isMusicEnabled();
    }
}
