/*
 * Lets list-item models expose a string identity through getIdentity.
 */
package com.elmetia.core;

public interface ItemModel {
    public String getIdentity();
}
