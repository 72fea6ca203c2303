/*
 * A static front that passes the game's ad calls to one IAdManager and passes ad events back out
 * to CallbackManager. init must run first: it caches whether this device is supported and hands
 * every ad ID to the manager. The load methods for banner, full, reward and open ads, and initAds,
 * do nothing on an unsupported device. Show, query, remove-ad-mode and native-ad calls are always
 * forwarded. The on* methods at the bottom relay each event unchanged.
 */
package org.cocos2dx.cpp.AdSdk;

import android.os.Build;

import androidx.annotation.Nullable;

import org.cocos2dx.cpp.BaseSdk.CallbackManager;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdSdk {
    /**
     * The one manager behind every method here, fetched once when the class loads, so all calls
     * reach the same instance and its state.
     */
    private static IAdManager mAdManager = AdManager.getInstance();

    /**
     * Starts true, so load calls made before init are forwarded as if the device were supported;
     * init overwrites it with the real check.
     */
    private static boolean mSupportDevice = true;

    /**
     * @param activity                      Activity
     * @param keyAdMobAppIdsHiddenKey              AdMob AppId
     * @param keyAdMobBannerAdIdsHiddenKey         AdMob BannerAdId
     * @param keyAdMobFullAdIdsHiddenKey           AdMob FullAdId
     */
    public static void init(Cocos2dxActivity activity, @Nullable String keyAdMobAppIdsHiddenKey, @Nullable String keyAdMobBannerAdIdsHiddenKey, @Nullable String keyAdMobFullAdIdsHiddenKey, @Nullable String keyAdMobNativeAdIdsHiddenKey, @Nullable String keyAdMobOpenAdIdsHiddenKey, @Nullable String keyAdMobRewardAdIdsHiddenKey, @Nullable String keyLevelPlayAppIdsHiddenKey, @Nullable String keyLevelPlayBannerAdIdsHiddenKey, @Nullable String keyLevelPlayRewardAdIdsHiddenKey, boolean isTesting, @Nullable String[] testDevices) {
        // The device check runs once here and is cached; the load methods read this flag rather
        // than calling isSupportAdDevice again.
        mSupportDevice = isSupportAdDevice();
        // A null test device list becomes an empty array, so the manager always receives an array
        // it can loop over.
        if (null == testDevices) testDevices = new String[0];
        mAdManager.initManager(activity, keyAdMobAppIdsHiddenKey, keyAdMobBannerAdIdsHiddenKey, keyAdMobFullAdIdsHiddenKey, keyAdMobNativeAdIdsHiddenKey, keyAdMobOpenAdIdsHiddenKey, keyAdMobRewardAdIdsHiddenKey, keyLevelPlayAppIdsHiddenKey, keyLevelPlayBannerAdIdsHiddenKey, keyLevelPlayRewardAdIdsHiddenKey,isTesting, testDevices);
    }

    /**
     * 设置亚马逊广告位
     *
     * @param bannerId     亚马逊横幅广告位
     * @param fullVideoId  亚马逊全屏视频广告位
     */
    public static void setAmazonAdId(@Nullable String androidKey, @Nullable String iosKey, @Nullable String bannerId, @Nullable String fullVideoId) {
        mAdManager.setAmazonAdId(androidKey, iosKey, bannerId, fullVideoId);
    }

    /**
     * 是否支持广告设备
     *
     * @return true:支持
     */
    public static boolean isSupportAdDevice() {
        // Only an exact, case-sensitive match of Build.DEVICE against the list flips this to
        // false. For example, "a10s" is rejected but "A10S" is not. If Build.DEVICE is null or an
        // exception is caught, the result stays true.
        boolean isSupport = true;
        try {
            String device = Build.DEVICE;
            if (null != device) {
                String[] unSupportDevices = new String[]{"HWDRA-MG", "pettyl", "tiare", "CPH1803", "j2corey20lte", "j4corelte", "1904", "1906", "2015", "ellis", "dandelion", "a01core", "RMX2185", "panell_d", "a02", "blue", "OP56F5", "OP5B16L1", "HNGFY-M", "OP5EA7L1", "cloud", "a10s"};
                for (String unSupportDevice:unSupportDevices) {
                    if (device.equals(unSupportDevice)) {
                        isSupport = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSupport;
    }

    public static void initAds() {
        // Skipped on unsupported devices, so on those devices the manager never starts its ad
        // setup through this path.
        if (mSupportDevice)
            mAdManager.initAds();
    }

    public static void loadBannerAd() {
        if (mSupportDevice) mAdManager.loadBannerAd();
    }

    public static void showBannerAd(boolean isShow) {
        // Not gated by the device flag; on an unsupported device nothing was loaded, and the call
        // is still forwarded for the manager to handle.
        mAdManager.showBannerAd(isShow);
    }

    public static boolean isBannerAdVisible() {
        return mAdManager.isBannerAdVisible();
    }

    public static float getBannerAdHeight() {
        return mAdManager.getBannerAdHeight();
    }

    public static void removeBannerAd() {
        mAdManager.removeBannerAd();
    }

    public static void loadFullAd() {
        if (mSupportDevice) mAdManager.loadFullAd();
    }

    public static boolean isFullAdLoaded() {
        return mAdManager.isFullAdLoaded();
    }

    public static void showFullAd() {
        mAdManager.showFullAd();
    }

    public static void loadRewardAd() {
        if (mSupportDevice) mAdManager.loadRewardAd();
    }

    public static boolean isRewardAdLoaded() {
        return mAdManager.isRewardAdLoaded();
    }

    public static void showRewardAd() {
        mAdManager.showRewardAd();
    }

    public static void loadOpenAd() {
        if (mSupportDevice) mAdManager.loadOpenAd();
    }

    public static boolean isOpenAdLoaded() {
        return mAdManager.isOpenAdLoaded();
    }

    public static void showOpenAd() {
        mAdManager.showOpenAd();
    }

    public static void loadNativeAd() {
        // Unlike the banner, full, reward and open load methods, this one is forwarded without
        // checking the device flag.
        mAdManager.loadNativeAd();
    }

    public static boolean isNativeAdLoaded() {
        return mAdManager.isNativeAdLoaded();
    }

    public static void showNativeAd() {
        mAdManager.showNativeAd();
    }

    public static void setRemoveAdMode(boolean isRemove) {
        // Forwarded unchanged; the load and show methods here do not read this mode themselves, so
        // any effect it has comes from the manager.
        mAdManager.setRemoveAdMode(isRemove);
    }

    public static boolean getRemoveAdMode() {
        return mAdManager.getRemoveAdMode();
    }

    public static boolean isBannerLoaded() {
        return mAdManager.isBannerLoaded();
    }

    public static boolean hasInitedAds() {
        return mAdManager.hasInitedAds();
    }

    public static String getSignatureSHA1() {
        return mAdManager.getSignatureSHA1();
    }


    // BaseSDK Callback

    public static void onAdInitialized() {
        // From here down, each method relays one ad event to CallbackManager with the same
        // arguments and no device check or filtering.
        CallbackManager.onAdInitialized();
    }

    public static void onBannerAdImpression(String mediaName){
        CallbackManager.onBannerAdImpression(mediaName);
    }

    public static void onBannerAdLoaded() {
        CallbackManager.onBannerAdLoaded();
    }

    public static void onBannerAdShown() {
        CallbackManager.onBannerAdShown();
    }

    public static void onBannerAdClicked(String mediaName) {
        CallbackManager.onBannerAdClicked(mediaName);
    }

    public static void onBannerAdLoadFailed(int code) {
        CallbackManager.onBannerAdLoadFailed(code);
    }

    public static void onFullAdImpression(String mediaName) {
        CallbackManager.onFullAdImpression(mediaName);
    }

    public static void onFullAdLoaded() {
        CallbackManager.onFullAdLoaded();
    }

    public static void onFullAdClosed(int effectMode) {
        // effectMode is passed through as given, with no range check here.
        CallbackManager.onFullAdClosed(effectMode);
    }

    public static void onFullAdClicked(String mediaName) {
        CallbackManager.onFullAdClicked(mediaName);
    }

    public static void onFullAdLoadFailed() {
        CallbackManager.onFullAdLoadFailed();
    }

    public static void onRewardAdLoaded() {
        CallbackManager.onRewardAdLoaded();
    }

    public static void onRewardAdImpression(String mediaName) {
        CallbackManager.onRewardAdImpression(mediaName);
    }

    public static void onRewardAdViewed() {
        CallbackManager.onRewardAdViewed();
    }

    public static void onRewardAdClicked(String mediaName) {
        CallbackManager.onRewardAdClicked(mediaName);
    }

    public static void onRewardAdCanceled() {
        CallbackManager.onRewardAdCanceled();
    }

    public static void onRewardAdLoadFailed(int code) {
        CallbackManager.onRewardAdLoadFailed(code);
    }

    public static void onOpenAdImpression(String mediaName) {
        CallbackManager.onOpenAdImpression(mediaName);
    }

    public static void onOpenAdLoaded() {
        CallbackManager.onOpenAdLoaded();
    }

    public static void onOpenAdClosed() {
        CallbackManager.onOpenAdClosed();
    }

    public static void onOpenAdClicked(String mediaName) {
        CallbackManager.onOpenAdClicked(mediaName);
    }

    public static void onOpenAdLoadFailed(int code) {
        CallbackManager.onOpenAdLoadFailed(code);
    }

    public static void  onPaidEvent(double valueMicros, String currencyCode, String precisionType, String networkName) {
        // valueMicros is a double, and all four values are relayed without conversion.
        CallbackManager.onPaidEvent(valueMicros, currencyCode, precisionType, networkName);
    }
}
