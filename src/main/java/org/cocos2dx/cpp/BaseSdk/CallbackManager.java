/*
 * Every public method wraps its native call in a Runnable and hands it to send, which posts it to
 * the GL thread of the activity kept by BaseSdk. Calls made from ad-network or UI threads
 * therefore reach native code on the game's render thread, in the order they were posted. When the
 * stored activity is not a Cocos2dxActivity, the event is dropped silently.
 */
package org.cocos2dx.cpp.BaseSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Hands each ad event to the game's native code on the GL thread, through the native twin
 * of the same name. Nothing is sent before BaseSdk.init.
 */
public class CallbackManager {
    /**
     * instanceof is false for null, which is what drops events sent before BaseSdk.init; the
     * Runnable runs later, with its arguments captured when the event was posted.
     */
    private static void send(Runnable toGame) {
        if (BaseSdk.mActivity instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) BaseSdk.mActivity).runOnGLThread(toGame);
        }
    }

    public static void onAdInitialized() {
        send(() -> nativeOnAdInitialized());
    }

    /**
     * mediaName is the serving network's name, or empty when no ad came with the event.
     */
    public static void onBannerAdImpression(String mediaName) {
        send(() -> nativeOnBannerAdImpression(mediaName));
    }

    public static void onBannerAdLoaded() {
        send(() -> nativeOnBannerAdLoaded());
    }

    public static void onBannerAdShown() {
        send(() -> nativeOnBannerAdShown());
    }

    public static void onBannerAdClicked(String mediaName) {
        send(() -> nativeOnBannerAdClicked(mediaName));
    }

    public static void onBannerAdLoadFailed(int code) {
        send(() -> nativeOnBannerAdLoadFailed(code));
    }

    public static void onFullAdImpression(String mediaName) {
        send(() -> nativeOnFullAdImpression(mediaName));
    }

    public static void onFullAdLoaded() {
        send(() -> nativeOnFullAdLoaded());
    }

    /**
     * effectMode is 1 when a shown full ad closed and 0 when showFullAd found none loaded.
     */
    public static void onFullAdClosed(int effectMode) {
        send(() -> nativeOnFullAdClosed(effectMode));
    }

    public static void onFullAdClicked(String mediaName) {
        send(() -> nativeOnFullAdClicked(mediaName));
    }

    /**
     * Unlike the other load failures, this one carries no error code.
     */
    public static void onFullAdLoadFailed() {
        send(() -> nativeOnFullAdLoadFailed());
    }

    public static void onRewardAdLoaded() {
        send(() -> nativeOnRewardAdLoaded());
    }

    public static void onRewardAdImpression(String mediaName) {
        send(() -> nativeOnRewardAdImpression(mediaName));
    }

    /**
     * Sent when a reward ad closes after being earned; onRewardAdCanceled is sent otherwise,
     * including when no reward ad was loaded.
     */
    public static void onRewardAdViewed() {
        send(() -> nativeOnRewardAdViewed());
    }

    public static void onRewardAdClicked(String mediaName) {
        send(() -> nativeOnRewardAdClicked(mediaName));
    }

    public static void onRewardAdCanceled() {
        send(() -> nativeOnRewardAdCanceled());
    }

    public static void onRewardAdLoadFailed(int code) {
        send(() -> nativeOnRewardAdLoadFailed(code));
    }

    public static void onOpenAdImpression(String mediaName) {
        send(() -> nativeOnOpenAdImpression(mediaName));
    }

    public static void onOpenAdLoaded() {
        send(() -> nativeOnOpenAdLoaded());
    }

    public static void onOpenAdClosed() {
        send(() -> nativeOnOpenAdClosed());
    }

    public static void onOpenAdClicked(String mediaName) {
        send(() -> nativeOnOpenAdClicked(mediaName));
    }

    public static void onOpenAdLoadFailed(int code) {
        send(() -> nativeOnOpenAdLoadFailed(code));
    }

    /**
     * Revenue values pass through unchanged, as reported on the ad.
     */
    public static void onPaidEvent(double valueMicros, String currencyCode, String precisionType, String networkName) {
        send(() -> nativeOnPaidEvent(valueMicros, currencyCode, precisionType, networkName));
    }

    /**
     * Each name and signature must match a JNI function in the game's native library; a mismatch
     * surfaces as UnsatisfiedLinkError only when the Runnable runs on the GL thread.
     */
    private static native void nativeOnAdInitialized();
    private static native void nativeOnBannerAdImpression(String mediaName);
    private static native void nativeOnBannerAdLoaded();
    private static native void nativeOnBannerAdShown();
    private static native void nativeOnBannerAdClicked(String mediaName);
    private static native void nativeOnBannerAdLoadFailed(int code);
    private static native void nativeOnFullAdImpression(String mediaName);
    private static native void nativeOnFullAdLoaded();
    private static native void nativeOnFullAdClosed(int effectMode);
    private static native void nativeOnFullAdClicked(String mediaName);
    private static native void nativeOnFullAdLoadFailed();
    private static native void nativeOnRewardAdLoaded();
    private static native void nativeOnRewardAdImpression(String mediaName);
    private static native void nativeOnRewardAdViewed();
    private static native void nativeOnRewardAdClicked(String mediaName);
    private static native void nativeOnRewardAdCanceled();
    private static native void nativeOnRewardAdLoadFailed(int code);
    private static native void nativeOnOpenAdImpression(String mediaName);
    private static native void nativeOnOpenAdLoaded();
    private static native void nativeOnOpenAdClosed();
    private static native void nativeOnOpenAdClicked(String mediaName);
    private static native void nativeOnOpenAdLoadFailed(int code);
    private static native void nativeOnPaidEvent(double valueMicros, String currencyCode, String precisionType, String networkName);
}
