package com.elmetia.core;

/**
 * The SDK's version, sent with each request, and the region it was built for.
 */
public class SdkVersion {

    public static int getVersionCode() {
        return 1;
    }

    public static String getVersionName() {
        return "1.0";
    }

    /**
     * 0 is China, whose SNS plugins the login screens offer; any other value is international.
     */
    public static int getRegion() {
        // Fixed at 0, so every build offers the China SNS plugins.
        return 0;
    }
}
