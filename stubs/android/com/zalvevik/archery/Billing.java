package com.zalvevik.archery;

import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;

/**
 * Stand-in for the in-app billing service (Google Play), which is not part of this build. Every
 * purchase is answered unpaid and grants nothing; only a test's call to answerNextPaid() makes the
 * next purchase paid, which then grants it through the game's preferences.
 */
public class Billing {

    private boolean nextPaid = false;
    private boolean removeAdsOwned = false;

    /** For tests only: the next purchase is answered paid. */
    public void answerNextPaid() {
        nextPaid = true;
    }

    /** Connects to the store and restores what the player owns. */
    public void onCreate() {
        if (removeAdsOwned)
            grantRemoveAds();
    }

    public void purchaseRemoveAds() {
        if (paid()) {
            removeAdsOwned = true;
            grantRemoveAds();
        }
    }

    /** The coin bags; the amounts are the ones the store shows. */
    public void purchasehammers(String sku) {
        if (!paid())
            return;
        if (sku.equals("coin_bag_1"))
            PrefsLoader.addCoins(1000);
        else if (sku.equals("coin_bag_5"))
            PrefsLoader.addCoins(5000);
    }

    private boolean paid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    private void grantRemoveAds() {
        PrefsLoader.setAdsDisabled();
        Constants.isAdsDisabled = true;
    }
}
