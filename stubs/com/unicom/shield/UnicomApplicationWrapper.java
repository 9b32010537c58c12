// Stand-in for the China Unicom SDK's Application wrapper (not rebuilt): a plain Application.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
