/*
 * Drives AdSdk end to end under Robolectric. Each test opens the game with Game.start, starts the
 * ads with chosen unit ids, and asserts on the callbacks recorded in Game.calls as strings such as
 * "onFullAdClosed 1". Game.idle is called after loads and shows before results are checked. A
 * shown full-screen ad appears here as an alert dialog whose buttons the tests press to close it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.cocos2dx.cpp.AdSdk.AdSdk;
import org.cocos2dx.cpp.BaseSdk.BaseSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity game;

    /** Opens the game and starts the ads with these AdMob units, LevelPlay units and Amazon slots. */
    private void startAds(String adMob, String levelPlay, String amazon) {
        game = Game.start();
        BaseSdk.init(game, false);
        AdSdk.init(game, "admob-app", adMob, adMob, adMob, adMob, adMob, "levelplay-key", levelPlay, levelPlay, false, null);
        AdSdk.setAmazonAdId("amazon-key", "", amazon, amazon);
        AdSdk.setRemoveAdMode(false);
        AdSdk.initAds();
        Game.idle();
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    private static void assertGot(String... calls) {
        // Checks membership only, not order or count; the failure message lists every recorded
        // call.
        assertTrue(Game.calls.toString(), Game.calls.containsAll(Arrays.asList(calls)));
    }

    /** Answers the shown full-screen ad's dialog with one of its buttons. */
    private static void press(int button) {
        // Acts on the latest alert dialog, so it must follow the show call it answers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Game.idle();
    }

    @Test
    public void bannerSitsAtTheBottom() {
        startAds("unit", "", "");
        AdSdk.loadBannerAd();
        Game.idle();
        // The banner is added hidden, so it counts as loaded but not visible.
        assertTrue(AdSdk.isBannerLoaded() && !AdSdk.isBannerAdVisible());
        // The banner is the last view added to the content.
        View banner = content().getChildAt(content().getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Tolerance 1 covers dp() truncating to whole pixels.
        assertEquals(50 * game.getResources().getDisplayMetrics().density, AdSdk.getBannerAdHeight(), 1);
        AdSdk.showBannerAd(true);
        // Clicking the visible banner yields the impression, paid and click events checked below.
        banner.performClick();
        Game.idle();
        assertTrue(AdSdk.isBannerAdVisible());
        assertGot("onBannerAdLoaded", "onBannerAdShown", "onBannerAdImpression AdMob", "onPaidEvent 0.0 USD UNKNOWN AdMob", "onBannerAdClicked AdMob");
        // Hiding sends no callback; removal then detaches the view and the height falls to 0.
        AdSdk.showBannerAd(false);
        assertFalse(AdSdk.isBannerAdVisible());
        AdSdk.removeBannerAd();
        assertEquals(null, banner.getParent());
        assertEquals(0, AdSdk.getBannerAdHeight(), 0);
    }

    @Test
    public void fullAdShowsOnce() {
        startAds("unit", "", "");
        AdSdk.loadFullAd();
        Game.idle();
        assertTrue(AdSdk.isFullAdLoaded());
        AdSdk.showFullAd();
        // Showing empties the slot at once.
        assertFalse(AdSdk.isFullAdLoaded());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertGot("onFullAdLoaded", "onFullAdImpression AdMob", "onPaidEvent 0.0 USD UNKNOWN AdMob", "onFullAdClicked AdMob", "onFullAdClosed 1");
        // A second show with nothing loaded reports a close with 0 right away.
        AdSdk.showFullAd();
        Game.idle();
        assertGot("onFullAdClosed 0");
    }

    @Test
    public void rewardIsViewedWhenEarnedAndCanceledOtherwise() {
        startAds("unit", "", "");
        AdSdk.loadRewardAd();
        Game.idle();
        assertTrue(AdSdk.isRewardAdLoaded());
        AdSdk.showRewardAd();
        // The positive button earns the reward, so closing sends onRewardAdViewed and not
        // onRewardAdCanceled.
        press(DialogInterface.BUTTON_POSITIVE);
        assertGot("onRewardAdLoaded", "onRewardAdImpression AdMob", "onRewardAdViewed");
        assertFalse(Game.calls.contains("onRewardAdCanceled"));
        // The first ad was used up by its show, so a fresh load is needed before the negative
        // button tests the cancel path.
        AdSdk.loadRewardAd();
        Game.idle();
        AdSdk.showRewardAd();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertGot("onRewardAdCanceled");
    }

    @Test
    public void openAd() {
        startAds("unit", "", "");
        AdSdk.loadOpenAd();
        Game.idle();
        assertTrue(AdSdk.isOpenAdLoaded());
        AdSdk.showOpenAd();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertGot("onOpenAdLoaded", "onOpenAdImpression AdMob", "onOpenAdClosed");
    }

    @Test
    public void nativeAdIsShownOnTheGameScreen() {
        startAds("unit", "", "");
        AdSdk.loadNativeAd();
        Game.idle();
        assertTrue(AdSdk.isNativeAdLoaded());
        AdSdk.showNativeAd();
        TextView ad = (TextView) content().getChildAt(content().getChildCount() - 1);
        assertEquals("Ad", ad.getText());
        assertFalse(AdSdk.isNativeAdLoaded());
    }

    @Test
    public void removeAdModeKeepsOnlyRewardAds() {
        startAds("unit", "", "");
        AdSdk.loadBannerAd();
        Game.idle();
        // The full ad is requested before remove-ad mode begins, so its loaded event is dropped
        // when it arrives.
        AdSdk.loadFullAd();
        AdSdk.setRemoveAdMode(true);
        assertTrue(AdSdk.getRemoveAdMode());
        assertFalse(AdSdk.isBannerLoaded());
        // From here banner, full and open loads are ignored, showOpenAd with nothing loaded closes
        // at once, and only the reward load gets through, giving exactly the two calls asserted.
        Game.calls.clear();
        AdSdk.loadBannerAd();
        AdSdk.loadFullAd();
        AdSdk.loadOpenAd();
        AdSdk.loadRewardAd();
        AdSdk.showOpenAd();
        Game.idle();
        assertEquals(Arrays.asList("onOpenAdClosed", "onRewardAdLoaded"), Game.calls);
    }

    @Test
    public void levelPlayAndAmazonServeWhenTheNetworksBeforeFail() {
        // AdMob has no units here, so it fails every format: banner and reward fall to LevelPlay,
        // while full skips LevelPlay, which has no full unit, and lands on Amazon.
        startAds("", "levelplay-unit", "amazon-slot");
        AdSdk.loadBannerAd();
        AdSdk.loadRewardAd();
        AdSdk.loadFullAd();
        Game.idle();
        AdSdk.showBannerAd(true);
        AdSdk.showRewardAd();
        AdSdk.showFullAd();
        Game.idle();
        assertGot("onBannerAdImpression LevelPlay", "onRewardAdImpression LevelPlay", "onFullAdImpression Amazon");
        // With only Amazon slots the banner still reaches Amazon, but reward and open have no
        // later unit, so they fail with the code 3 reported by the last network tried.
        startAds("", "", "amazon-slot");
        AdSdk.loadBannerAd();
        AdSdk.loadRewardAd();
        AdSdk.loadOpenAd();
        Game.idle();
        AdSdk.showBannerAd(true);
        Game.idle();
        assertGot("onBannerAdImpression Amazon", "onRewardAdLoadFailed 3", "onOpenAdLoadFailed 3");
    }

    @Test
    public void signatureSha1() throws Exception {
        startAds("unit", "", "");
        // A package entry with a known three-byte certificate is installed so the hash is
        // predictable.
        PackageInfo info = game.getPackageManager().getPackageInfo(game.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(game.getPackageManager()).installPackage(info);
        // The expected value is the SHA-1 of those three bytes, as colon-separated upper-case hex.
        assertEquals("70:37:80:71:98:C2:2A:7D:2B:08:07:37:1D:76:37:79:A8:4F:DF:CF", AdSdk.getSignatureSHA1());
    }

    @Test
    public void adsStartButBlockedDevicesLoadNothing() {
        // The first run checks that starting the ads reports onAdInitialized.
        startAds("unit", "", "");
        assertGot("onAdInitialized");
        assertTrue(AdSdk.hasInitedAds());
        // With the device set to "a02", a second start followed by banner and full loads must
        // leave Game.calls empty, without even the initialisation callback.
        ShadowBuild.setDevice("a02");
        startAds("unit", "", "");
        AdSdk.loadBannerAd();
        AdSdk.loadFullAd();
        Game.idle();
        assertTrue(Game.calls.isEmpty());
    }
}
