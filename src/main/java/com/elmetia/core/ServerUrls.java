package com.elmetia.core;

/**
 * The root of the SDK server's addresses. It comes from the system property
 * "elmetia.server.url", and is this machine when the property is not set.
 */
public class ServerUrls {

    /**
     * Always ends in "/", since the paths of ApiUrls are relative.
     */
    public static String getBaseUrl() {
        String url = System.getProperty("elmetia.server.url", "http://localhost:8080/");
        // Example: a value ending in "api" gets "api/"; one ending in "/" is kept as is.
        return url.endsWith("/") ? url : url + "/";
    }
}
