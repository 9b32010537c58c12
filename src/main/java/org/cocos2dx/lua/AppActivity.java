/*
 * Game activity for the cocos2d-x Lua game. onCreate hands the activity to JNIInit.init, and
 * onResume, onPause and onDestroy are forwarded to JniTestManager. The static runNative methods
 * call named Lua global functions with one string argument, which is empty when there is nothing
 * to pass.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.evvator.JNIInit;
import com.evvator.JniTestManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppActivity extends Cocos2dxActivity {

    // Lua中的商品ID，与JNIInit.simTemp的计费点一一对应
    public static int[] simLuaId = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call runs after super.onCreate. StartTest shows that it sets up JniTestManager,
        // which the lifecycle forwards below depend on.
        JNIInit.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JniTestManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JniTestManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JniTestManager.onDestroy();
    }

    public static void runNativeEGamePaySucceed(int luaId) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("EGamePaySucceed", String.valueOf(luaId));
    }

    public static void runNativeEGamePayFailed() {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("EGamePayFailed", "");
    }

    public static void runNativeExitGame() {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("ExitGame", "");
    }

    public static void runNativeActiveCode(int money) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("ActiveCode", String.valueOf(money));
    }
}
