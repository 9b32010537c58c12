// Stand-in for the cocos2d-x engine's Java-to-Lua bridge (the engine is not rebuilt): it records each call,
// as "function(value)", so that a run can see what reached the game.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = new ArrayList<String>();

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        calls.add(luaFunctionName + "(" + value + ")");
        // This stub always returns 0, whereas the engine's native call runs Lua.
        return 0;
    }
}
