package com.spells.spellgame.managers;

import java.util.EnumMap;
import java.util.Map;

/**
 * Routes the game's platform requests to the listener registered for each type; a type with no
 * listener (as on the desktop) does nothing.
 */
public class ListenerManager {

    public enum ListenerType {
        ANALYTICS_TRACK, BILLING_SETUP, FACEBOOK_LOGIN, FACEBOOK_LOGOUT, GAMECENTER_LEADERBOARDS,
        GAMECENTER_LOGIN, GAMECENTER_POST_SCORE, HIDE_BANNER_AD, PURCHASE_COIN_BAG_1, PURCHASE_COIN_BAG_5,
        PURCHASE_REMOVE_ADS, SHARE, SHARE_IMAGE, SHOW_BANNER_AD, SHOW_INTERSTITIAL_AD, SHOW_VIDEO_AD,
        SHOW_VIDEO_ADMOB
    }

    /**
     * An EnumMap keyed by type, so each type holds at most one listener.
     */
    private final Map<ListenerType, Listener> listeners = new EnumMap<ListenerType, Listener>(ListenerType.class);

    public void add(Listener listener) {
        // A second listener of the same type replaces the first.
        listeners.put(listener.type(), listener);
    }

    public void call(ListenerType type) {
        Listener listener = listeners.get(type);
        // A type with no listener is dropped silently, so callers never need to check the
        // platform.
        if (listener != null)
            listener.call();
    }
}
