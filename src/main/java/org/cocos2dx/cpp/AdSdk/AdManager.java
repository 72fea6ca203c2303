/*
 * Keeps one shared manager that stores app keys and a format-by-network table of unit ids, filled
 * by initManager and setAmazonAdId. initAds then starts the three networks one after another.
 * Every load goes through load, which walks that table on failure, and every resulting event
 * funnels into onAdEvent. onAdEvent parks a loaded ad in mAds and forwards the event to AdSdk. The
 * show methods take the ad out of mAds on the UI thread, so each load is shown at most once.
 * Remove-ad mode both blocks new loads and drops stored banner, full and open ads.
 */
package org.cocos2dx.cpp.AdSdk;

import static adnetworks.AdNetwork.BANNER;
import static adnetworks.AdNetwork.CLICKED;
import static adnetworks.AdNetwork.CLOSED;
import static adnetworks.AdNetwork.FAILED;
import static adnetworks.AdNetwork.FULL;
import static adnetworks.AdNetwork.IMPRESSION;
import static adnetworks.AdNetwork.LOADED;
import static adnetworks.AdNetwork.NATIVE;
import static adnetworks.AdNetwork.OPEN;
import static adnetworks.AdNetwork.PAID;
import static adnetworks.AdNetwork.REWARD;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.security.MessageDigest;
import java.util.Arrays;

import adnetworks.AdNetwork;

import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Loads and shows the game's ads over AdMob, LevelPlay and Amazon, tried in that order, and
 * reports every event through AdSdk's callbacks.
 */
public class AdManager implements IAdManager {
    /**
     * Array order is the fallback order, and an index here is also the column in mUnitIds: 0
     * AdMob, 1 LevelPlay, 2 Amazon.
     */
    private static final AdNetwork[] NETWORKS = {AdNetwork.ADMOB, AdNetwork.LEVEL_PLAY, AdNetwork.AMAZON};
    /**
     * Created eagerly when the class loads; every caller shares this one instance and its state.
     */
    private static final AdManager instance = new AdManager();

    /**
     * Set only by initManager, so initManager must run before any load, show or getSignatureSHA1
     * call.
     */
    private Cocos2dxActivity mActivity;
    /**
     * Read by initAds as each network starts; mAmazonKey comes from setAmazonAdId, so that call
     * must also come before initAds.
     */
    private String mAdMobAppId, mLevelPlayAppKey, mAmazonKey;
    /** For each format, its unit id on each of NETWORKS. */
    private final String[][] mUnitIds = new String[5][NETWORKS.length];
    /** For each format, the ad that is loaded and not yet shown (the banner while it exists). */
    private final AdNetwork.Ad[] mAds = new AdNetwork.Ad[5];
    /**
     * mHasInitedAds turns true only inside the last network's start callback; mRemoveAdMode gates
     * loads here and LOADED events in onAdEvent.
     */
    private boolean mHasInitedAds, mRemoveAdMode;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Fills column 0 for all five formats but column 1 only for banner and reward; the other
     * LevelPlay cells stay null, which load treats as having no unit. isTesting and testDevices
     * are only logged.
     */
    @Override
    public void initManager(Cocos2dxActivity activity, String adMobAppId, String adMobBannerId, String adMobFullId, String adMobNativeId, String adMobOpenId, String adMobRewardId, String levelPlayAppKey, String levelPlayBannerId, String levelPlayRewardId, boolean isTesting, String[] testDevices) {
        mActivity = activity;
        mAdMobAppId = adMobAppId;
        mLevelPlayAppKey = levelPlayAppKey;
        mUnitIds[BANNER][0] = adMobBannerId;
        mUnitIds[BANNER][1] = levelPlayBannerId;
        mUnitIds[FULL][0] = adMobFullId;
        mUnitIds[NATIVE][0] = adMobNativeId;
        mUnitIds[OPEN][0] = adMobOpenId;
        mUnitIds[REWARD][0] = adMobRewardId;
        mUnitIds[REWARD][1] = levelPlayRewardId;
        FunctionLibrary.PrintAdmobLog("initManager, testing: " + isTesting + ", test devices: " + Arrays.toString(testDevices));
    }

    /**
     * Fills the Amazon column for banner and full only, so open, reward and native ads never fall
     * back to Amazon.
     */
    @Override
    public void setAmazonAdId(String androidKey, String iosKey, String bannerId, String fullVideoId) {
        mAmazonKey = androidKey;
        mUnitIds[BANNER][2] = bannerId;
        mUnitIds[FULL][2] = fullVideoId;
    }

    @Override
    public void initAds() {
        // Each start is issued from the previous network's callback, so they run strictly in
        // order; if one never calls back, the later networks never start and onAdInitialized is
        // never sent.
        AdNetwork.ADMOB.start(mAdMobAppId, () -> AdNetwork.LEVEL_PLAY.start(mLevelPlayAppKey, () -> AdNetwork.AMAZON.start(mAmazonKey, () -> {
            mHasInitedAds = true;
            FunctionLibrary.PrintAdmobLog("ads initialised");
            AdSdk.onAdInitialized();
        })));
    }

    @Override
    public boolean hasInitedAds() {
        return mHasInitedAds;
    }

    /** Loads from the network at index; when it fails, from the next one that has a unit id. */
    private void load(int format, int index) {
        // Always asks the network at the given index, even when its unit id is empty, and lets
        // that network report the failure. Example: banner ids empty, set, set gives AdMob
        // failing, next becoming 1 with a non-empty id, and LevelPlay being tried; full ids empty,
        // null, set gives AdMob failing and next skipping the null cell straight to 2.
        NETWORKS[index].load(mActivity, format, mUnitIds[format][index], (event, ad, code) -> {
            // Events other than FAILED (loaded, impression, paid, clicked, closed) come from
            // whichever network served and pass straight on.
            if (event != FAILED) {
                onAdEvent(format, event, ad, code);
                return;
            }
            FunctionLibrary.PrintAdmobLog(NETWORKS[index].name + " failed to load ad format " + format + ": " + code);
            // Cells with an empty or null id are skipped; when none is left, the reported failure
            // carries the code of the last network actually tried.
            int next = index + 1;
            while (next < NETWORKS.length && TextUtils.isEmpty(mUnitIds[format][next])) {
                next++;
            }
            if (next < NETWORKS.length) {
                load(format, next);
            } else {
                onAdEvent(format, FAILED, null, code);
            }
        });
    }

    private void onAdEvent(int format, int event, AdNetwork.Ad ad, int code) {
        // Empty when no ad comes with the event, as with the final failure from load.
        String media = ad == null ? "" : ad.network.name;
        FunctionLibrary.PrintAdmobLog("ad format " + format + " event " + event + " " + media);
        switch (event) {
            case LOADED:
                // A load that was asked for before remove-ad mode began is dropped.
                if (mRemoveAdMode && (format == BANNER || format == FULL || format == OPEN)) return;
                // The previous banner is taken down first so only one banner view sits in the
                // content; the new one is added hidden, 50 dp high at the bottom, until
                // showBannerAd makes it visible.
                if (format == BANNER) {
                    removeBannerAd();
                    ad.view.setVisibility(View.GONE);
                    mActivity.addContentView(ad.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50), Gravity.BOTTOM));
                }
                // Native ads are stored too but get no loaded callback; an earlier unshown ad of
                // the same format is simply replaced.
                mAds[format] = ad;
                if (format == BANNER) AdSdk.onBannerAdLoaded();
                else if (format == FULL) AdSdk.onFullAdLoaded();
                else if (format == REWARD) AdSdk.onRewardAdLoaded();
                else if (format == OPEN) AdSdk.onOpenAdLoaded();
                break;
            case FAILED:
                // Native failures are not reported, and the full-ad failure callback takes no
                // code.
                if (format == BANNER) AdSdk.onBannerAdLoadFailed(code);
                else if (format == FULL) AdSdk.onFullAdLoadFailed();
                else if (format == REWARD) AdSdk.onRewardAdLoadFailed(code);
                else if (format == OPEN) AdSdk.onOpenAdLoadFailed(code);
                break;
            case IMPRESSION:
                if (format == BANNER) AdSdk.onBannerAdImpression(media);
                else if (format == FULL) AdSdk.onFullAdImpression(media);
                else if (format == REWARD) AdSdk.onRewardAdImpression(media);
                else if (format == OPEN) AdSdk.onOpenAdImpression(media);
                break;
            case PAID:
                // Reads revenue fields off the ad, so a PAID event must carry its ad.
                AdSdk.onPaidEvent(ad.valueMicros, ad.currencyCode, ad.precisionType, media);
                break;
            case CLICKED:
                if (format == BANNER) AdSdk.onBannerAdClicked(media);
                else if (format == FULL) AdSdk.onFullAdClicked(media);
                else if (format == REWARD) AdSdk.onRewardAdClicked(media);
                else if (format == OPEN) AdSdk.onOpenAdClicked(media);
                break;
            case CLOSED:
                // Full closes report 1, which show() answers with 0 when nothing was loaded; every
                // format other than full and open falls to the reward branch, where ad.rewarded
                // decides between viewed and canceled.
                if (format == FULL) AdSdk.onFullAdClosed(1);
                else if (format == OPEN) AdSdk.onOpenAdClosed();
                else if (ad.rewarded) AdSdk.onRewardAdViewed();
                else AdSdk.onRewardAdCanceled();
                break;
        }
    }

    /** Shows the loaded full-screen ad once; with none, reports its close at once. */
    private void show(int format) {
        // Taking and clearing the slot in one UI-thread step makes each loaded ad show at most
        // once; with no ad the game still receives a close or cancel callback at once.
        mActivity.runOnUiThread(() -> {
            AdNetwork.Ad ad = mAds[format];
            mAds[format] = null;
            if (ad != null) ad.show();
            else if (format == FULL) AdSdk.onFullAdClosed(0);
            else if (format == OPEN) AdSdk.onOpenAdClosed();
            else AdSdk.onRewardAdCanceled();
        });
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: 50 dp at density 2.75 gives 137.5, stored as 137.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void loadBannerAd() {
        // In remove-ad mode the request is dropped without any callback.
        if (!mRemoveAdMode) load(BANNER, 0);
    }

    @Override
    public void showBannerAd(boolean isShow) {
        mActivity.runOnUiThread(() -> {
            AdNetwork.Ad banner = mAds[BANNER];
            // Returns early when no banner is loaded or it is already in the asked state, so
            // onBannerAdShown and banner.show run only on a hidden-to-visible change; hiding sends
            // no callback.
            if (banner == null || isShow == isBannerAdVisible()) return;
            banner.view.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                AdSdk.onBannerAdShown();
                banner.show();
            }
        });
    }

    @Override
    public boolean isBannerAdVisible() {
        AdNetwork.Ad banner = mAds[BANNER];
        // The view's visibility is the only record of whether the banner is showing.
        return banner != null && banner.view.getVisibility() == View.VISIBLE;
    }

    @Override
    public float getBannerAdHeight() {
        AdNetwork.Ad banner = mAds[BANNER];
        // Returns the pixel height set when the banner was added, dp(50), or 0 with no banner.
        return banner == null ? 0 : banner.view.getLayoutParams().height;
    }

    @Override
    public boolean isBannerLoaded() {
        return mAds[BANNER] != null;
    }

    @Override
    public void removeBannerAd() {
        // The slot is cleared at once on the calling thread, while the view's detachment is posted
        // to the UI thread.
        AdNetwork.Ad banner = mAds[BANNER];
        mAds[BANNER] = null;
        if (banner != null) {
            mActivity.runOnUiThread(() -> ((ViewGroup) banner.view.getParent()).removeView(banner.view));
        }
    }

    @Override
    public void loadFullAd() {
        if (!mRemoveAdMode) load(FULL, 0);
    }

    @Override
    public boolean isFullAdLoaded() {
        return mAds[FULL] != null;
    }

    @Override
    public void showFullAd() {
        show(FULL);
    }

    @Override
    public void loadRewardAd() {
        // Reward loads ignore remove-ad mode.
        load(REWARD, 0);
    }

    @Override
    public boolean isRewardAdLoaded() {
        return mAds[REWARD] != null;
    }

    @Override
    public void showRewardAd() {
        show(REWARD);
    }

    @Override
    public void loadOpenAd() {
        if (!mRemoveAdMode) load(OPEN, 0);
    }

    @Override
    public boolean isOpenAdLoaded() {
        return mAds[OPEN] != null;
    }

    @Override
    public void showOpenAd() {
        show(OPEN);
    }

    @Override
    public void loadNativeAd() {
        // Native loads also ignore remove-ad mode.
        load(NATIVE, 0);
    }

    @Override
    public boolean isNativeAdLoaded() {
        return mAds[NATIVE] != null;
    }

    @Override
    public void showNativeAd() {
        mActivity.runOnUiThread(() -> {
            AdNetwork.Ad ad = mAds[NATIVE];
            // With no native ad nothing happens and no callback is sent, unlike show().
            if (ad == null) return;
            mAds[NATIVE] = null;
            // Added centered at 300 by 250 dp over the game view; nothing here removes it later.
            mActivity.addContentView(ad.view, new FrameLayout.LayoutParams(dp(300), dp(250), Gravity.CENTER));
            ad.show();
        });
    }

    /** In remove-ad mode the banner, full and open ads go; reward ads stay. */
    @Override
    public void setRemoveAdMode(boolean isRemove) {
        // Reward and native ads are left alone; a banner, full or open load already in flight is
        // dropped on arrival by the check in onAdEvent. Turning the mode off reloads nothing.
        mRemoveAdMode = isRemove;
        if (isRemove) {
            removeBannerAd();
            mAds[FULL] = null;
            mAds[OPEN] = null;
        }
    }

    @Override
    public boolean getRemoveAdMode() {
        return mRemoveAdMode;
    }

    /** SHA-1 of the app's signing certificate as upper-case hex bytes joined by ':'; "" when unreadable. */
    @Override
    public String getSignatureSHA1() {
        try {
            // Only the first entry of the signing certificates is hashed; any exception along the
            // way lands in the catch below.
            Signature[] signatures = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                // A colon goes before every byte but the first, so bytes 0x0A and 0xFF give
                // "0A:FF".
                hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            FunctionLibrary.PrintLogE("getSignatureSHA1: " + e);
            return "";
        }
    }
}
