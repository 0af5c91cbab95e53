package com.zalvevik.archery;

/**
 * Stand-in for the AdMob ad service (banner, interstitial and video ads), which is not part of this
 * build: it shows nothing and only records what the game asked to show.
 */
public class AdmobAds {

    public boolean bannerVisible = false;
    public int interstitialsShown = 0;
    public int videoAdsShown = 0;

    public void showBanner() {
        bannerVisible = true;
    }

    public void hideBanner() {
        bannerVisible = false;
    }

    public void showInterstitial() {
        interstitialsShown++;
    }

    public void showVideoAd() {
        videoAdsShown++;
    }
}
