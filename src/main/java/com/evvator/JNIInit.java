/*
 * Bridges game-side calls to JniTestManager for billing, event tracking and exit, and reports
 * purchase results back to AppActivity's native callbacks. init hands the item table and channel
 * switches to JniTestManager and turns on its test mode. The static methods then each forward a
 * single request or result.
 */
package com.evvator;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lua.AppActivity;

/**
 * Java与Lua的管理类
 */
public class JNIInit {

    static protected final int ChinaOFF         = 0;
    static protected final int ChinaON          = 1;

    /**
     * One seven-column row per billing item, handed whole to setSmsData. The row comments give
     * each zero-based index, while callers use 1-based item IDs.
     */
    static public String[][] simTemp={
            {"购买20钻石",          "2",       "30000977423101",   "TOOL1",     "001", "001",   "020"},  //data[0]
            {"购买65钻石",          "6",       "30000977423107",   "TOOL2",     "002", "002",   "060"},  //data[1]
            {"购买110钻石",         "10",      "30000977423103",   "TOOL3",     "003", "003",   "100"},  //data[2]
            {"购买180钻石",         "15",      "30000977423104",   "TOOL4",     "004", "004",   "150"},  //data[3]
            {"购买260钻石",         "19",      "30000977423105",   "TOOL5",     "005", "005",   "190"},  //data[4]
            {"购买450钻石",         "29",      "30000977423106",   "TOOL6",     "006", "006",   "290"},  //data[5]
            {"首次复活礼包",        "0.1",     "30000977423108",   "TOOL7",     "007", "007",   "001"},  //data[6]
            {"复活礼包",            "8",       "30000977423109",   "TOOL8",     "008", "008",   "080"},  //data[7]
            {"红龙武器礼包",        "15",      "30000977423110",   "TOOL9",     "009", "009",   "150"},  //data[8]
            {"大地馈赠礼包",        "18",      "30000977423111",   "TOOL10",    "010", "010",   "180"},  //data[9]
            {"大师剑圣礼包",        "20",      "30000977423112",   "TOOL11",    "011", "011",   "200"},  //data[10]
            {"黄金部落征战礼包",    "29",      "30000977423113",   "TOOL12",    "012", "012",   "290"},  //data[11]

    };

    // 各计费通道的开关
    static public int[] cmcc = {
            ChinaON,
            ChinaOFF,
            ChinaON,
            ChinaON,
            ChinaOFF,
    };

    /**
     * 应该写在onCreat()方法内
     * 游戏们需要单独设置
     * @param activity AppActivity
     */
    public static void init(Activity activity){
        /** 计费参数-需要单独设置 */
        com.evvator.JniTestManager.setSmsData("APP_ID_PLACEHOLDER","APP_KEY_PLACEHOLDER",simTemp);

        /**
         * 初始化，cmcc 为各计费通道的开关
         */
        com.evvator.JniTestManager.init(activity,"37","017",cmcc);

        /**
         * 设置为测试模式 发布时关闭
         *
         * @param Debug true 测试模式 /  false 正常模式	------测试版时设置成true
         */
        com.evvator.JniTestManager.setDebug(true); //--发布模式时请设为false
    }

    /**
     * One-shot Timer: the task fires once after 2000 ms on the timer's thread, then posts to the
     * UI thread of JniTestManager.instance.
     */
    public void getKee(){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task lets the Timer's non-daemon thread end after this
                // single run instead of staying alive.
                timer.cancel();
                com.evvator.JniTestManager.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        },2000);
    }

    public static void GetBuy(int simID){
        // simID is 1-based: ID 1 reports simLuaId[0], and ID 0 throws
        // ArrayIndexOutOfBoundsException.
        AppActivity.runNativeEGamePaySucceed(AppActivity.simLuaId[simID-1]);
    }

    /**
     * simID is ignored, so the failure callback carries no item.
     */
    public static void GeFailure(int simID){
        AppActivity.runNativeEGamePayFailed();
    }

    public static void setActiveCode(int money){
        AppActivity.runNativeActiveCode(money);
    }

    //调用退出界面
    public static void setExitListener(){
        AppActivity.runNativeExitGame();
    }

    /**
     * c++文件调试计费
     *
     * @param SIM_ID    计费点ID
     */
    public static void setSMS(int SIM_ID){
        // 80, 90 and 100 become 8, 9 and 10. Any other ID, e.g. 5, passes through unchanged, and
        // the second argument is always true.
        if (SIM_ID==80){
            com.evvator.JniTestManager.setSMS(8,true);
        }else if (SIM_ID == 90){
            com.evvator.JniTestManager.setSMS(9,true);
        }else if (SIM_ID == 100){
            com.evvator.JniTestManager.setSMS(10,true);
        }else {
            com.evvator.JniTestManager.setSMS(SIM_ID,true);
        }
    }

    /**
     * 数据打点
     *
     * @param tag    打点标识
     */
    public static void dceEvent(String tag){
        // The four dce methods differ only in the first argument: 10 for event, 11 for begin, 12
        // for complete and 13 for fail. The tag is passed through unchanged.
        com.evvator.JniTestManager.setDataMessage(10,tag);
    }

    public static void dceBegin(String tag) {
        com.evvator.JniTestManager.setDataMessage(11,tag);
    }

    public static void dceComplete(String tag) {
        com.evvator.JniTestManager.setDataMessage(12,tag);
    }

    public static void dceFail(String tag) {
        com.evvator.JniTestManager.setDataMessage(13,tag);
    }

    /**
     * 触发退出
     */
    public static void setExit(){
        // Only posts what 0 to JniTestManager's handler, so the exit work runs later on that
        // handler's thread, not the caller's. setTel posts what 14 the same way.
        JniTestManager.mHandler.sendEmptyMessage(0);
    }

    public static void setTel(){
        JniTestManager.mHandler.sendEmptyMessage(14);
    }

    public static void setEditCode(){
        JniTestManager.editLayer.setEdit();
    }

}
