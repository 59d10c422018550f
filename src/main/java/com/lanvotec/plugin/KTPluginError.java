package com.lanvotec.plugin;

/**
 * The error a plugin action fails with. Codes: 11001 client missing, 11002 configuration,
 * 11003 plugin or value not found, 11004 share parameters, 11005 cancelled by the user,
 * 11006 failure, 11009 network.
 */
public class KTPluginError {
    /**
     * Public, unlike the other fields, which only toString reads.
     */
    public int code;
    private String description;
    private String reason;
    private String suggestion;
    private Object extra;

    public KTPluginError(int code, String description, String reason, String suggestion, Object extra) {
        this.code = code;
        this.description = description;
        this.reason = reason;
        this.suggestion = suggestion;
        this.extra = extra;
    }

    public static KTPluginError pluginNotFoundError(String name) {
        // Code 11003, with an empty reason and suggestion. A null name gives the description "not
        // found: null".
        return new KTPluginError(11003, "not found: " + name, "", "", null);
    }

    @Override
    public String toString() {
        return "KTPluginError{code=" + code + ", description=" + description + ", reason=" + reason
                + ", suggestion=" + suggestion + ", extra=" + extra + "}";
    }
}
