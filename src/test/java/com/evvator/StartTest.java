/*
 * Robolectric start-up test that also provides the start helper the other tests use. start sets
 * the SIM operator code on the shadow TelephonyManager, builds AppActivity through its
 * create-to-resume lifecycle, idles the main looper and clears the recorded Lua calls. Each test
 * therefore begins with an empty bridge and a channel chosen for that SIM.
 */
package com.evvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.MainApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the game, as the README's start does, on a phone whose SIM has this operator code. */
    static AppActivity start(String simOperator) {
        // The SIM code is set before the activity is built because JniTestManager.init reads it
        // only once.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimOperator(simOperator);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Cocos2dxLuaJavaBridge.calls.clear();
        return activity;
    }

    /** The README's start: MainApplication from the manifest, then AppActivity, which sets JniTestManager up. */
    @Test
    public void appStartsAndSetsUpTheSimsChannel() {
        AppActivity activity = start("46001");
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(activity, JniTestManager.instance);
        assertEquals("37017", JniTestManager.g_TypeID);
        assertSame(JNIInit.simTemp, JniTestManager.simStrData);
        // 46001 is a Unicom code, so the chosen channel is index 2.
        assertEquals(2, JniTestManager.channel);
    }
}
