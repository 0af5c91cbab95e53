/*
 * Listener that answers to SHOW_VIDEO_AD; its call() has no statements, so calling it changes
 * nothing. Video ads are shown by ShowVideoAdListener.
 */
package com.zalvevik.listeners;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class ShowRewardedVideoAdListener implements Listener
{
    AndroidLauncher base;

    public ShowRewardedVideoAdListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public void call()
    {
    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.SHOW_VIDEO_AD;
    }
}
