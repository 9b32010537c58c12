package com.evvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Exit, service telephone and game events, from AppActivity through JNIInit. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    @Before
    public void start() {
        StartTest.start("46001");
    }

    static AlertDialog shown() {
        // Idling first lets any posted message be handled, so the dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling again runs any work the button handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitConfirmedReachesTheGameAndDeclinedDoesNot() {
        JNIInit.setExit();
        click(shown(), AlertDialog.BUTTON_NEGATIVE);
        // StartTest.start cleared calls, so declining must leave the list empty.
        assertEquals(Collections.emptyList(), Cocos2dxLuaJavaBridge.calls);
        JNIInit.setExit();
        click(shown(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("ExitGame()"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void telephoneDialogShowsTheNumber() {
        JNIInit.setTel();
        assertTrue(shadowOf(shown()).getMessage().toString().contains(JniTestManager.TEL));
    }

    @Test
    public void gameEventsGiveTheirLogLines() {
        JNIInit.dceEvent("a");
        JNIInit.dceBegin("b");
        JNIInit.dceComplete("c");
        JNIInit.dceFail("d");
        List<String> lines = new ArrayList<String>();
        // Only lines logged under the tag that setDataMessage uses are collected, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JniTestManager")) {
            lines.add(item.msg);
        }
        assertEquals(Arrays.asList("event: a", "begin: b", "complete: c", "fail: d"), lines);
    }
}
