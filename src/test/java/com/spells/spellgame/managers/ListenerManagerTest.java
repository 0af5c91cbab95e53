/*
 * Checks that ListenerManager.call runs only the listeners added for the type it is given. Two
 * counting listeners of different types are added. Calls are then made for one added type and for
 * one type that has no listener.
 */
package com.spells.spellgame.managers;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ListenerManagerTest {

    /**
     * Counts its call() invocations, so the test can see which listeners the manager ran. type()
     * returns the type fixed in the constructor.
     */
    private static class Counting implements Listener {
        final ListenerManager.ListenerType type;
        int calls;

        Counting(ListenerManager.ListenerType type) {
            this.type = type;
        }

        public void call() {
            calls++;
        }

        public ListenerManager.ListenerType type() {
            return type;
        }
    }

    @Test
    public void callRunsOnlyTheListenerOfThatTypeAndNothingForATypeWithNone() {
        ListenerManager manager = new ListenerManager();
        Counting share = new Counting(ListenerManager.ListenerType.SHARE);
        Counting banner = new Counting(ListenerManager.ListenerType.SHOW_BANNER_AD);
        manager.add(share);
        manager.add(banner);

        manager.call(ListenerManager.ListenerType.SHARE);
        // No listener was added for GAMECENTER_LOGIN, so this call must run nothing and must not
        // throw.
        manager.call(ListenerManager.ListenerType.GAMECENTER_LOGIN);

        assertEquals(1, share.calls);
        assertEquals(0, banner.calls);
    }
}
