package com.lanvotec.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A plugin of the SDK. Plugins are named by class in the app's lanvotec_plugin_classes array and
 * created by KTSNS; each action of a plugin is a public method named after the action.
 */
public abstract class KTPlugin {

    /**
     * Called once, right after the plugin is created.
     */
    public abstract void onCreate(Context context);

    /**
     * Subclasses need a public no-argument constructor, since KTSNS creates them by reflection.
     * onCreate then receives the application context.
     */
    public abstract Object property(Context context, String key);

    /**
     * The plugin's name, which the SDK also uses as the SNS type.
     */
    public abstract String getName(Context context);

    public abstract String getCategory(Context context);

    public abstract int getPriority(Context context);

    public abstract String getVersion(Context context);

    public abstract ArrayList<KTPluginError> integrationError(Context context, HashMap<String, Object> config);
}
