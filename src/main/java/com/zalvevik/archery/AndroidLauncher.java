/*
 * The activity creates four service helpers, registers the listeners that carry the game's
 * platform requests in MainGame's static ListenerManager, and then starts the game. Each listener
 * is given the activity, so it can reach the helpers through the getters. Registration happens
 * before initialize, so the listeners are in place before MainGame.create runs.
 */
package com.zalvevik.archery;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.spells.spellgame.managers.Listener;
import com.zalvevik.hiddenattacks.MainGame;
import com.zalvevik.listeners.AnalyticsListener;
import com.zalvevik.listeners.BillingSetupListener;
import com.zalvevik.listeners.FacebookLeaderListener;
import com.zalvevik.listeners.FacebookLogOutListener;
import com.zalvevik.listeners.FacebookLoginListener;
import com.zalvevik.listeners.HideAdListener;
import com.zalvevik.listeners.ImageShareListener;
import com.zalvevik.listeners.PostScoreListener;
import com.zalvevik.listeners.PurchaseCoinsBag1;
import com.zalvevik.listeners.PurchaseCoinsBag5;
import com.zalvevik.listeners.PurchaseRemoveAdsListener;
import com.zalvevik.listeners.ShareListener;
import com.zalvevik.listeners.ShowBannerAdListener;
import com.zalvevik.listeners.ShowInterstitialAdListener;
import com.zalvevik.listeners.ShowRewardedVideoAdListener;
import com.zalvevik.listeners.ShowVideoAdListener;

/**
 * The Android activity: registers the listeners that carry the game's platform requests
 * (ads, billing, sign-in, analytics, share) and starts the game.
 */
public class AndroidLauncher extends AndroidApplication {

    /**
     * These are made with the activity and shared by every listener through the getters below.
     */
    private final AdmobAds admobAds = new AdmobAds();
    private final Billing billing = new Billing();
    private final Facebook facebook = new Facebook();
    private final Analytics analytics = new Analytics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Listener[] listeners = {
                new AnalyticsListener(this), new BillingSetupListener(this), new FacebookLeaderListener(this),
                new FacebookLogOutListener(this), new FacebookLoginListener(this), new HideAdListener(this),
                new ImageShareListener(this), new PostScoreListener(this), new PurchaseCoinsBag1(this),
                new PurchaseCoinsBag5(this), new PurchaseRemoveAdsListener(this), new ShareListener(this),
                new ShowBannerAdListener(this), new ShowInterstitialAdListener(this),
                new ShowRewardedVideoAdListener(this), new ShowVideoAdListener(this)};
        // ListenerManager keeps one listener per type, so a later listener of the same type
        // replaces an earlier one. Because the manager is static, a recreated activity also
        // replaces its earlier listeners rather than adding to them.
        for (Listener listener : listeners)
            MainGame.listenerManager.add(listener);

        // This starts the libGDX application, after which MainGame.create loads the assets and
        // shows the first screen.
        initialize(new MainGame(), new AndroidApplicationConfiguration());
    }

    /**
     * The getters below are how the listeners reach the activity's helpers.
     */
    public AdmobAds getAdmobAds() {
        return admobAds;
    }

    public Billing getBilling() {
        return billing;
    }

    public Facebook getFacebook() {
        return facebook;
    }

    public Analytics getAnalytics() {
        return analytics;
    }
}
