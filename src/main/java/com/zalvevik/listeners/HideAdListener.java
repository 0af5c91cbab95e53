/*
 * Listener that answers to HIDE_BANNER_AD; call() hides the banner through the launcher's AdMob
 * wrapper, with no check of the ads-disabled flag.
 */
package com.zalvevik.listeners;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class HideAdListener implements Listener
{
    AndroidLauncher base;

    public HideAdListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public void call()
    {
        base.getAdmobAds().hideBanner();
    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.HIDE_BANNER_AD;
    }
}
