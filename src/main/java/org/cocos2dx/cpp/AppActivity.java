/*
 * Extends the cocos2d-x activity so FunctionLibrary.initData receives the activity right after the
 * base onCreate has run.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

/** The game screen. */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FunctionLibrary.initData(this);
    }
}
