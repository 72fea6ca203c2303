/*
 * Turns the game's native calls into text so tests can check them. Robolectric shadows replace the
 * static native methods of FunctionLibrary and CallbackManager, and each call appends a line to
 * the shared static calls list. start builds the game activity, drains the main looper and then
 * empties the list, so only calls made after launch remain. Work posted to the looper shows up in
 * calls only after idle has run.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.BaseSdk.CallbackManager;
import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records each native call that reaches the game, as "name arguments". */
public class Game {
    /**
     * Only start empties this list. Entries are whole strings, so tests match them with contains
     * and exact text such as "setTopNotchHeight 42".
     */
    public static final List<String> calls = new ArrayList<>();

    static void got(String call) {
        calls.add(call);
    }

    /** Opens the game screen as the start page does, and clears what was recorded before. */
    public static AppActivity start() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // Drains work posted during launch, such as GL-thread tasks, so its calls are recorded now
        // and wiped by the next line instead of showing up later in the test.
        idle();
        calls.clear();
        return activity;
    }

    /** Runs what was posted to the main looper, which also stands in for the GL thread. */
    public static void idle() {
        // Runs the tasks due on the main looper, where every posted callback lands. Results of
        // loads, fetches and GL tasks therefore reach calls only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls made while the game runs are recorded here instead of going into C++.
     */
    @Implements(FunctionLibrary.class)
    public static class Library {
        @Implementation protected static void setTopNotchHeight(int h) { got("setTopNotchHeight " + h); }
        @Implementation protected static void onRemoteConfigLoaded() { got("onRemoteConfigLoaded"); }
    }

    /**
     * Each callback is recorded as its name without the native prefix, then its arguments
     * separated by spaces.
     */
    @Implements(CallbackManager.class)
    public static class Callbacks {
        @Implementation protected static void nativeOnAdInitialized() { got("onAdInitialized"); }
        @Implementation protected static void nativeOnBannerAdImpression(String mediaName) { got("onBannerAdImpression " + mediaName); }
        @Implementation protected static void nativeOnBannerAdLoaded() { got("onBannerAdLoaded"); }
        @Implementation protected static void nativeOnBannerAdShown() { got("onBannerAdShown"); }
        @Implementation protected static void nativeOnBannerAdClicked(String mediaName) { got("onBannerAdClicked " + mediaName); }
        @Implementation protected static void nativeOnBannerAdLoadFailed(int code) { got("onBannerAdLoadFailed " + code); }
        @Implementation protected static void nativeOnFullAdImpression(String mediaName) { got("onFullAdImpression " + mediaName); }
        @Implementation protected static void nativeOnFullAdLoaded() { got("onFullAdLoaded"); }
        @Implementation protected static void nativeOnFullAdClosed(int effectMode) { got("onFullAdClosed " + effectMode); }
        @Implementation protected static void nativeOnFullAdClicked(String mediaName) { got("onFullAdClicked " + mediaName); }
        @Implementation protected static void nativeOnFullAdLoadFailed() { got("onFullAdLoadFailed"); }
        @Implementation protected static void nativeOnRewardAdLoaded() { got("onRewardAdLoaded"); }
        @Implementation protected static void nativeOnRewardAdImpression(String mediaName) { got("onRewardAdImpression " + mediaName); }
        @Implementation protected static void nativeOnRewardAdViewed() { got("onRewardAdViewed"); }
        @Implementation protected static void nativeOnRewardAdClicked(String mediaName) { got("onRewardAdClicked " + mediaName); }
        @Implementation protected static void nativeOnRewardAdCanceled() { got("onRewardAdCanceled"); }
        @Implementation protected static void nativeOnRewardAdLoadFailed(int code) { got("onRewardAdLoadFailed " + code); }
        @Implementation protected static void nativeOnOpenAdImpression(String mediaName) { got("onOpenAdImpression " + mediaName); }
        @Implementation protected static void nativeOnOpenAdLoaded() { got("onOpenAdLoaded"); }
        @Implementation protected static void nativeOnOpenAdClosed() { got("onOpenAdClosed"); }
        @Implementation protected static void nativeOnOpenAdClicked(String mediaName) { got("onOpenAdClicked " + mediaName); }
        @Implementation protected static void nativeOnOpenAdLoadFailed(int code) { got("onOpenAdLoadFailed " + code); }
        /**
         * A double is joined to the text by string concatenation, so a value of 0 is recorded as
         * 0.0.
         */
        @Implementation protected static void nativeOnPaidEvent(double valueMicros, String currencyCode, String precisionType, String networkName) { got("onPaidEvent " + valueMicros + " " + currencyCode + " " + precisionType + " " + networkName); }
    }
}
