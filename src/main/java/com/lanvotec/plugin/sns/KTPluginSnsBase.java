/*
 * Declares the operations every SNS plugin supplies; KTSNS finds a plugin by its name and calls
 * these. KTSNS passes null params for most actions and builds a map only for localizedIcon, and it
 * calls region and checkAvailability with null params and a null callback while filtering plugins.
 */
package com.lanvotec.plugin.sns;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.KTPluginExecutor;

import java.util.HashMap;

/**
 * An SNS plugin: sign-in, the signed-in user, friends and sharing. Each action takes the caller's
 * params (may be null) and answers through the callback where it has one.
 */
public abstract class KTPluginSnsBase extends KTPlugin {

    /**
     * KTSNS.authorize passes null params and ignores the returned boolean, so its caller learns
     * the outcome only through the callback.
     */
    public abstract boolean authorize(Context context, HashMap params, KTPluginExecutor.Callback callback);

    public abstract boolean postStatus(Context context, HashMap params, KTPluginExecutor.Callback callback);

    public abstract void requestUserInfo(Context context, HashMap params, KTPluginExecutor.Callback callback);

    public abstract void requestFriends(Context context, HashMap params, KTPluginExecutor.Callback callback);

    public abstract void clearAuthorization(Context context, HashMap params, KTPluginExecutor.Callback callback);

    public abstract KTSNSAccount account(Context context, HashMap params, KTPluginExecutor.Callback callback);

    public abstract String localizedName(Context context, HashMap params, KTPluginExecutor.Callback callback);

    public abstract String localizedName(Context context);

    /**
     * KTSNS.pluginsWithActionSupported compares this value with equals against the requested
     * region, so it must match that text exactly.
     */
    public abstract String region(Context context, HashMap params, KTPluginExecutor.Callback callback);

    /**
     * params: "size" and "target".
     */
    public abstract Drawable localizedIcon(Context context, HashMap params, KTPluginExecutor.Callback callback);

    public abstract String[] shareableTargets(Context context, HashMap params, KTPluginExecutor.Callback callback);

    public abstract boolean checkAvailability(Context context, HashMap params, KTPluginExecutor.Callback callback);
}
