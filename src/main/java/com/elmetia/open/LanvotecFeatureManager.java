package com.elmetia.open;

import com.elmetia.core.AppContext;
import com.lanvotec.util.SysUtils;

/**
 * The optional features the app turns on: the sum of their flags in the manifest meta-data
 * LANVOTEC_FEATURES (65536: the user may change the nickname).
 */
public class LanvotecFeatureManager {

    public static boolean hasFeature(long flag) {
        String features = SysUtils.getMetaData(AppContext.getContext(), "LANVOTEC_FEATURES");
        // Every bit of flag must be set. A value that is not a whole number throws
        // NumberFormatException.
        return features != null && (Long.parseLong(features) & flag) == flag;
    }
}
