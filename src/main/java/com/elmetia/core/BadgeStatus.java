package com.elmetia.core;

/**
 * Which buttons of the user's own profile carry a badge: topics, praises and the map.
 */
public class BadgeStatus {
    /**
     * All three start false, so a new BadgeStatus shows no badge.
     */
    private boolean topicBadge;
    private boolean praiseBadge;
    private boolean mapBadge;

    public boolean hasTopicBadge() {
        return topicBadge;
    }

    public boolean hasPraiseBadge() {
        return praiseBadge;
    }

    public boolean hasMapBadge() {
        return mapBadge;
    }
}
