/*
 * Stores the activity in a package-visible static field that CallbackManager reads; init must run
 * before any event can reach native code.
 */
package org.cocos2dx.cpp.BaseSdk;

import android.app.Activity;

import org.cocos2dx.cpp.Tools.FunctionLibrary;

/** Keeps the game's activity, through which CallbackManager reaches the game. */
public class BaseSdk {
    static Activity mActivity;

    public static void init(Activity activity, boolean debug) {
        mActivity = activity;
        FunctionLibrary.PrintLogI("BaseSdk init, debug: " + debug);
    }
}
