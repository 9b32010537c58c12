/*
 * Keeps the activity passed to its constructor. Every lifecycle and billing hook, including the
 * static init, has an empty body.
 */
package com.evvator;

import android.app.Activity;
import android.app.Application;

public class Other {
    public Activity instance;

    public static void init(Application application) {

    }

    public Other(Activity activity) {
        instance = activity;
    }

    public void onDestroy(){

    }

    public void onResume(){

    }

    public void onPause(){

    }

    public void onExit(){

    }

    public void setSms(){

    }
}
