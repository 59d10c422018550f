package com.elmetia.core;

/**
 * Whether the SDK's window is shown over the game.
 */
public class SdkState {
    /**
     * CoreContext.show sets it true and CoreContext.dismiss sets it false.
     */
    public static boolean active;
}
