/*
 * Holds the billing state as statics shared by the whole game. setSmsData stores the app keys and
 * pay-point data. init reads the SIM operator code and the cmcc on/off switches, picks a channel
 * index from 0 to 4, and builds that channel's object. setSMS then records the pay-point id and
 * routes the purchase to that object, and results go back through JNIInit carrying SIM_ID. init
 * must run before setSMS, the lifecycle forwards and isNetworkConnected, because they read
 * instance, other or the channel object. mHandler shows the exit and service-telephone dialogs.
 */
package com.evvator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * 计费通道的管理类
 */
@SuppressLint("HandlerLeak")
public class JniTestManager {

    /** 客服电话-需要单独设置 */
    public static final String TEL = "TEL_PLACEHOLDER";

    // 各运营商的SIM卡编码：移动、联通、电信
    static final List<String> MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
    static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");
    static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");

    public static Activity instance;
    public static String APPID;
    public static String APPKEY;
    public static String[][] simStrData;
    public static int SIM_ID = 1;
    public static String g_AppID;
    public static String g_ChinID;
    public static String g_TypeID;
    public static boolean isWiffData;
    public static int CODE_MONEY;
    public static EditLayer editLayer;

    private static boolean isDebug;
    // 当前计费通道，对应cmcc的下标，-1为无
    static int channel = -1;
    static Demo demo;
    static Moble moble;
    static NewWoShop woShop;
    static LoveGame loveGame;
    static Other other;

    /**
     * The no-argument Handler binds to the looper of whichever thread first initialises this
     * class. Message 0 asks the player to confirm exit, and only the positive button reaches
     * JNIInit.setExitListener. Message 14 shows TEL, and any other value is ignored.
     */
    public static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                new AlertDialog.Builder(instance).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                JNIInit.setExitListener();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case 14:
                new AlertDialog.Builder(instance).setTitle("客服电话").setMessage("客服电话：" + TEL)
                        .setPositiveButton("确定", null).show();
                break;
            }
        }
    };

    public static void onApplication(Application application, Context context) {
        Other.init(application);
    }

    public static void setSmsData(String appId, String appKey, String[][] simData) {
        APPID = appId;
        APPKEY = appKey;
        simStrData = simData;
    }

    /**
     * 初始化，按SIM卡的运营商创建开关打开的计费通道
     */
    public static void init(Activity activity, String appId, String chinId, int[] cmcc) {
        instance = activity;
        g_AppID = appId;
        g_ChinID = chinId;
        // This is plain string concatenation: appId "A1" with chinId "B2" gives "A1B2".
        g_TypeID = g_AppID + g_ChinID;
        editLayer = new EditLayer(activity);
        other = new Other(activity);
        // The operator code is the SIM's MCC followed by its MNC. An empty or unlisted code, such
        // as "310260", falls to the last branch and uses index 4.
        String sim = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (MOBILE.contains(sim)) {
            // Mobile prefers index 0 over index 1. With cmcc {ON, ON, …} the channel is 0, with
            // {OFF, ON, …} it is 1, and with both off it is -1, so every purchase fails.
            channel = cmcc[0] == JNIInit.ChinaON ? 0 : cmcc[1] == JNIInit.ChinaON ? 1 : -1;
        } else if (UNICOM.contains(sim)) {
            channel = cmcc[2] == JNIInit.ChinaON ? 2 : -1;
        } else if (TELECOM.contains(sim)) {
            channel = cmcc[3] == JNIInit.ChinaON ? 3 : -1;
        } else {
            channel = cmcc[4] == JNIInit.ChinaON ? 4 : -1;
        }
        // Index 4 builds nothing here because it uses other, which init always creates above. So
        // every channel except -1 has its object.
        switch (channel) {
        case 0:
            demo = new Demo(activity);
            break;
        case 1:
            moble = new Moble(activity);
            break;
        case 2:
            woShop = new NewWoShop(activity);
            break;
        case 3:
            loveGame = new LoveGame(activity);
            break;
        }
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setSystemput(String text) {
        if (isDebug) {
            System.out.println(text);
        }
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected() {
        // instance is set only by init, so calling this first throws NullPointerException.
        NetworkInfo info = ((ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 触发计费
     *
     * @param id 计费点ID
     */
    public static void setSMS(int id, boolean isSms) {
        // SIM_ID is stored before dispatch because GetBuy and GeFailure read it later, when the
        // channel answers.
        SIM_ID = id;
        switch (channel) {
        case 0:
            demo.setSmS();
            break;
        case 1:
            moble.setSms();
            break;
        case 2:
            woShop.setSms();
            break;
        case 3:
            loveGame.setSms();
            break;
        case 4:
            other.setSms();
            break;
        // Channel -1 reaches this branch and reports failure at once, without calling any SDK.
        default:
            GeFailure();
            break;
        }
    }

    /**
     * 数据打点：10 事件，11 开始，12 完成，13 失败
     */
    public static void setDataMessage(int type, String tag) {
        // type must be 10 to 13 and maps to indexes 0 to 3, so 12 with tag "c" logs "complete: c".
        // Any other type falls outside the array and throws.
        String[] kinds = {"event", "begin", "complete", "fail"};
        Log.i("JniTestManager", kinds[type - 10] + ": " + tag);
    }

    public static void GetBuy() {
        JNIInit.GetBuy(SIM_ID);
    }

    public static void GeFailure() {
        JNIInit.GeFailure(SIM_ID);
    }

    /**
     * A cancel reaches the game the same way as a failure, with the current SIM_ID.
     */
    public static void GeCancel() {
        JNIInit.GeFailure(SIM_ID);
    }

    /**
     * This passes whatever value CODE_MONEY last held.
     */
    public static void setActiveCode() {
        JNIInit.setActiveCode(CODE_MONEY);
    }

    /**
     * other is created only by init, so these lifecycle forwards need init to have run first.
     */
    public static void onResume() {
        other.onResume();
    }

    public static void onPause() {
        other.onPause();
    }

    public static void onDestroy() {
        other.onDestroy();
    }
}
