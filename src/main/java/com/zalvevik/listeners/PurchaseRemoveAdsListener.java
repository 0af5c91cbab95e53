/*
 * Listener that answers to PURCHASE_REMOVE_ADS; call() asks the launcher's billing object to buy
 * the remove-ads item.
 */
package com.zalvevik.listeners;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class PurchaseRemoveAdsListener implements Listener
{
    AndroidLauncher base;

    public PurchaseRemoveAdsListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public void call()
    {
    	base.getBilling().purchaseRemoveAds();
    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.PURCHASE_REMOVE_ADS;
    }
}
