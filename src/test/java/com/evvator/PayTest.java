package com.evvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;
import java.util.Collections;
import java.util.List;
import mm.purchasesdk.Purchase;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** JNIInit.setSMS, from AppActivity, to the SIM's billing channel and back to the game; the Migu extras and MM handlers. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    static final List<String> FAILED = Collections.singletonList("EGamePayFailed()");

    static List<String> pay(String simOperator, int simId) {
        StartTest.start(simOperator);
        return pay(simId);
    }

    static List<String> pay(int simId) {
        JNIInit.setSMS(simId);
        // Idling lets any result posted to the main looper reach the bridge before calls is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxLuaJavaBridge.calls;
    }

    @After
    public void unpaid() {
        // These flags and switches are static, so they are restored to MM on and Migu off for the
        // next test.
        Purchase.paid = GameInterface.paid = Utils.paid = EgamePay.paid = false;
        JNIInit.cmcc[0] = JNIInit.ChinaON;
        JNIInit.cmcc[1] = JNIInit.ChinaOFF;
    }

    @Test
    public void mobileMmPaysThePointsPaycodeAfterItsInitDismissedTheProgressDialog() {
        StartTest.start("46000");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FAILED, pay(3));
        assertEquals("30000977423103", Purchase.last);
    }

    @Test
    public void miguPaysWhenMmIsOff() {
        JNIInit.cmcc[0] = JNIInit.ChinaOFF;
        JNIInit.cmcc[1] = JNIInit.ChinaON;
        // With index 0 off and index 1 on, Mobile SIM 46002 selects channel 1, the Moble channel.
        assertEquals(FAILED, pay("46002", 5));
        assertEquals("005 370171900000000", GameInterface.last);
    }

    @Test
    public void unicomPaysThePointsCode() {
        assertEquals(FAILED, pay("46001", 80));
        assertEquals("008", Utils.last);
    }

    @Test
    public void telecomPaysThePointsAlias() {
        assertEquals(FAILED, pay("46011", 12));
        assertEquals("TOOL12", EgamePay.last);
    }

    @Test
    public void paidReachesTheGameWithThePointsLuaId() {
        Purchase.paid = true;
        // On Mobile SIM 46007 with MM paid, pay point 100 must reach the game as Lua id 10.
        assertEquals(Collections.singletonList("EGamePaySucceed(10)"), pay("46007", 100));
    }

    @Test
    public void simWithNoChannelFails() {
        // 310260 is in none of the operator lists, so cmcc[4] decides. Here it is off, the channel
        // is -1, and setSMS goes straight to GeFailure.
        assertEquals(FAILED, pay("310260", 1));
        assertEquals(-1, JniTestManager.channel);
    }

    @Test
    public void miguExtrasReachTheSdk() {
        Moble moble = new Moble(StartTest.start("46000"));
        moble.MoreGame();
        assertEquals("viewMoreGames", GameInterface.last);
        assertTrue(moble.isMusic());
    }

    @Test
    public void mmQueryAndUnsubscribeDismissTheProgressDialogAndErrorsShowADialog() {
        AppActivity activity = StartTest.start("46000");
        new Demo(activity).mListener.onQueryFinish("1", null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        new Demo(activity).mListener.onUnsubscribeFinish("1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A null message must show the text "Undefined error".
        Demo.demo.showDialog("title", null);
        assertEquals("Undefined error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
