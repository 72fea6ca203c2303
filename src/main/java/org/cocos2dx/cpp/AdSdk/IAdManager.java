/*
 * Declares what AdSdk forwards to the ad manager: setup calls (initManager and setAmazonAdId, both
 * before initAds) and load, check and show calls for banner, full, reward, open and native ads. It
 * also covers banner visibility and removal, remove-ad mode and the signing-certificate hash.
 */
package org.cocos2dx.cpp.AdSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The ad manager behind AdSdk. */
public interface IAdManager {
    void initManager(Cocos2dxActivity activity, String adMobAppId, String adMobBannerId, String adMobFullId, String adMobNativeId, String adMobOpenId, String adMobRewardId, String levelPlayAppKey, String levelPlayBannerId, String levelPlayRewardId, boolean isTesting, String[] testDevices);

    void setAmazonAdId(String androidKey, String iosKey, String bannerId, String fullVideoId);

    void initAds();

    boolean hasInitedAds();

    void loadBannerAd();

    /**
     * True makes the loaded banner visible, false hides it.
     */
    void showBannerAd(boolean isShow);

    boolean isBannerAdVisible();

    float getBannerAdHeight();

    boolean isBannerLoaded();

    void removeBannerAd();

    void loadFullAd();

    boolean isFullAdLoaded();

    void showFullAd();

    void loadRewardAd();

    boolean isRewardAdLoaded();

    void showRewardAd();

    void loadOpenAd();

    boolean isOpenAdLoaded();

    void showOpenAd();

    void loadNativeAd();

    boolean isNativeAdLoaded();

    void showNativeAd();

    void setRemoveAdMode(boolean isRemove);

    boolean getRemoveAdMode();

    String getSignatureSHA1();
}
