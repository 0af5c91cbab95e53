/*
 * Listener that answers to PURCHASE_COIN_BAG_1 and starts a billing purchase through the launcher.
 */
package com.zalvevik.listeners;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class PurchaseCoinsBag1 implements Listener
{
    AndroidLauncher base;

    public PurchaseCoinsBag1(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public void call()
    {
    	System.out.println("PURCHASING>100 No AD......");
    	// The product id string picks the item; PurchaseCoinsBag5 differs only in this id and its
    	// type.
    	base.getBilling().purchasehammers("coin_bag_1");
    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.PURCHASE_COIN_BAG_1;
    }
}
