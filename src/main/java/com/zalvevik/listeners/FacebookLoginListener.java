/*
 * Listener that answers to FACEBOOK_LOGIN and starts a Facebook login through the launcher.
 */
package com.zalvevik.listeners;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class FacebookLoginListener implements Listener
{
    AndroidLauncher base;

    public FacebookLoginListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public void call()
    {
        // Login starts only when fbid has fewer than two characters, such as an empty id; a longer
        // id skips it.
        if (base.getFacebook().fbid.length()<2)
        base.getFacebook().loginToFacebook();

    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.FACEBOOK_LOGIN;
    }
}
