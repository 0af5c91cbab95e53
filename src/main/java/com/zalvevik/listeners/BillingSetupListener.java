/*
 * Listener that answers to BILLING_SETUP; call() runs onCreate() on the launcher's billing object,
 * so setup happens each time it is called, not at construction.
 */
package com.zalvevik.listeners;

import com.zalvevik.archery.AndroidLauncher;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;

public class BillingSetupListener implements Listener
{

    AndroidLauncher base;

    public BillingSetupListener(AndroidLauncher act)
    {
        base = act;
    }

    @Override
    public ListenerManager.ListenerType type()
    {
        return ListenerManager.ListenerType.BILLING_SETUP;
    }



    @Override
    public void call()
    {
        base.getBilling().onCreate();
    }
}
