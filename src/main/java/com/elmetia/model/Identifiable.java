package com.elmetia.model;

/**
 * Provides a string identity for the item.
 */
public interface Identifiable {
    public String getIdentity();
}
