/*
 * Listener that answers to SHOW_BANNER_AD and shows the AdMob banner through the launcher.
 */
package com.zalvevik.listeners;

import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class ShowBannerAdListener implements Listener
{
    AndroidLauncher base;

    public ShowBannerAdListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public void call()
    {
    	// When Constants.isAdsDisabled is true the call does nothing, so the banner stays hidden.
    	if(!Constants.isAdsDisabled){
    		base.getAdmobAds().showBanner();

    	}
    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.SHOW_BANNER_AD;
    }
}
