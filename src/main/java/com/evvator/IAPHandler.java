/*
 * Handles MM billing messages on the main looper: message 10000 passes its text to
 * JniTestManager's debug print and closes Demo's progress dialog.
 */
package com.evvator;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * MM计费的消息处理
 */
public class IAPHandler extends Handler {

    public IAPHandler(Activity activity) {
        super(activity.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10000:
            JniTestManager.setSystemput((String) msg.obj);
            Demo.demo.dismissProgressDialog();
            break;
        }
    }
}
