/*
 * A start-up screen that shows a layout, sets orientation and fullscreen, records the notch
 * height, and then moves on to AppActivity. On Chromebooks it only allows sensor rotation.
 * Elsewhere it locks portrait, hides the system bars and measures the tallest notch cutout. After
 * 500 ms it starts AppActivity without an animation and finishes itself.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.cocos2dx.cpp.Tools.NotchScreenManager;

/**
 * @file StartUpActivity.java
 * @description 启动页
 */
public class StartUpActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_page);

        // This must run before isChromeBook, which reads the result it records.
        FunctionLibrary.checkChromeBook(this);

        if (FunctionLibrary.isChromeBook()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // 非Chrome 才使用 WindowManager
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            View view = getWindow().getDecorView();
            // Hides the navigation and status bars; IMMERSIVE keeps them hidden until the user
            // swipes from an edge.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);

            // 全面屏适配
            NotchScreenManager.getInstance().setDisplayInNotch(this);
            NotchScreenManager.getInstance().getNotchInfo(this, insetsResult -> {
                if (insetsResult.hasNotch) {
                    int topNotchHeight = 0;
                    for (Rect rect : insetsResult.notchRects) {
                        // Keeps the tallest cutout when a screen reports several notch rects.
                        topNotchHeight = Math.max(topNotchHeight, rect.bottom - rect.top);
                    }

                    // The notch height is scaled to a 720-pixel-wide layout: a 90 px notch on a
                    // 1080 px screen gives 90 × 720 / 1080 = 60. The int cast truncates.
                    Display defaultDisplay = getWindowManager().getDefaultDisplay();
                    DisplayMetrics display = new DisplayMetrics();
                    defaultDisplay.getMetrics(display);

                    // 按 720 宽度换算刘海高度
                    FunctionLibrary.saveTopNotchHeight((int) (topNotchHeight * 720.0F / display.widthPixels));
                }
            });
        }

        // The TimerTask runs on a background thread, so it only posts a message and the activity
        // switch happens in the handler.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mDelayInitHandler.sendEmptyMessage(0);
            }
        }, 500);
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so this handler
     * runs its messages on that thread's looper.
     */
    Handler mDelayInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(StartUpActivity.this, AppActivity.class);
            startActivity(intent);
            // Turns off the transition animation, and finish removes this screen from the back
            // stack, so Back does not return to it.
            overridePendingTransition(0, 0);
            finish();
        }
    };
}
