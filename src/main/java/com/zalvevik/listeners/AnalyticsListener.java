/*
 * Listener that answers to ANALYTICS_TRACK; call() asks the analytics object of the
 * AndroidLauncher given at construction to track.
 */
package com.zalvevik.listeners;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class AnalyticsListener implements Listener
{
    AndroidLauncher base;

    public AnalyticsListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public void call()
    {
        base.getAnalytics().track();
    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.ANALYTICS_TRACK;
    }
}
