/*
 * Listener that answers to FACEBOOK_LOGOUT and logs out of Facebook through the launcher.
 */
package com.zalvevik.listeners;

import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class FacebookLogOutListener implements Listener
{
    AndroidLauncher base;

    public FacebookLogOutListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public void call()
    {

        // Logout happens only while the stored user name is empty; a non-empty name leaves the
        // session as it is.
        if(PrefsLoader.getUserName().length()<1)
            base.getFacebook().logout();

    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.FACEBOOK_LOGOUT;
    }
}
