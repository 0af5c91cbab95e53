/*
 * Listener that answers to GAMECENTER_POST_SCORE; its call() has no statements, so calling it
 * changes nothing.
 */
package com.zalvevik.listeners;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class PostScoreListener implements Listener
{

    AndroidLauncher base;

    public PostScoreListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.GAMECENTER_POST_SCORE;
    }


    @Override
    public void call()
    {
    }
}
