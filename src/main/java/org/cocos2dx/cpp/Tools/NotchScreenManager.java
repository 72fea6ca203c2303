/*
 * A single shared instance offers two independent steps: setDisplayInNotch changes the window's
 * cutout mode, and getNotchInfo reports the cutout through a Listener. The result arrives
 * asynchronously once insets are dispatched, and again on every later dispatch, not at call time.
 */
package org.cocos2dx.cpp.Tools;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/** Notch helper: lets a window lay out into the display cutout and reports the cutout. */
public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /** Lets the window lay out into the display cutout (API 28 and up). */
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // SHORT_EDGES lets content extend into a cutout on the screen's short edges in both
            // orientations.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** Calls the listener with the cutout read from the decor view's insets when they are applied. */
    public void getNotchInfo(Activity activity, Listener listener) {
        // Replaces any listener already set on the decor view.
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
            Result result = new Result();
            // Below API 28 there is no cutout API, so the result reports no notch with an empty
            // list.
            DisplayCutout cutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? insets.getDisplayCutout() : null;
            result.hasNotch = cutout != null;
            result.notchRects = result.hasNotch ? cutout.getBoundingRects() : new ArrayList<>();
            listener.onResult(result);
            // Hands the insets to the view's default handling so normal layout still applies them.
            return view.onApplyWindowInsets(insets);
        });
    }

    public interface Listener {
        void onResult(Result result);
    }

    public static class Result {
        /** Whether the screen has a cutout. */
        public boolean hasNotch;
        /** The cutout's bounding rects. */
        public List<Rect> notchRects;
    }
}
