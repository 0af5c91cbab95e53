package com.spells.spellgame.managers;

/**
 * A platform action the game asks for by type; the launcher registers one listener per type.
 */
public interface Listener {

    /**
     * Runs the requested platform action.
     */
    void call();

    /**
     * The key it is registered under; ListenerManager keeps one listener per type.
     */
    ListenerManager.ListenerType type();
}
