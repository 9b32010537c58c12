/*
 * Application entry that runs the wrapper's onCreate first, then passes itself twice to
 * JniTestManager.onApplication.
 */
package org.cocos2dx.lua;

import com.evvator.JniTestManager;
import com.unicom.shield.UnicomApplicationWrapper;

public class MainApplication extends UnicomApplicationWrapper {

    @Override
    public void onCreate() {
        super.onCreate();
        JniTestManager.onApplication(this,this);

    }
}
