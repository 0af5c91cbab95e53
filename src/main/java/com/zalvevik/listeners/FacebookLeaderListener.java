/*
 * Listener that answers to GAMECENTER_LEADERBOARDS; call() invokes showfleader() on the launcher's
 * Facebook object, so that leaderboard type is routed to Facebook.
 */
package com.zalvevik.listeners;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class FacebookLeaderListener implements Listener
{
    AndroidLauncher base;

    public FacebookLeaderListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public void call()
    {
        base.getFacebook().showfleader();

    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.GAMECENTER_LEADERBOARDS;
    }
}
