/*
 * Tasks given to runOnGLThread wait in the main looper and run in posting order.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cocos2d-x engine's activity: a plain Activity with no GL view and no native
 * library. A task for the GL thread runs later on the main looper.
 */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
