package com.zalvevik.archery;

/**
 * Stand-in for the analytics service, which is not part of this build: it counts the events the
 * game tracks instead of sending them.
 */
public class Analytics {

    public int eventsTracked = 0;

    public void track() {
        eventsTracked++;
    }
}
