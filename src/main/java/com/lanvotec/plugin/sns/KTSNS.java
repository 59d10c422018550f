/*
 * Builds the plugin list lazily from a string-array resource and routes SNS calls to the plugin
 * whose name equals the requested SNS type. plugins(Context) is the only way into the shared
 * static list, so every public method triggers loading on first use and then reuses the same
 * instances. A missing plugin yields null, or a failure sent to the callback for authorize and
 * requestUserInfo.
 */
package com.lanvotec.plugin.sns;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.plugin.KTPluginExecutor;
import com.lanvotec.util.KTLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The plugin registry. The plugins are the classes named by the app's lanvotec_plugin_classes
 * array, created once in that order; an SNS plugin is asked for by its name (the SNS type), and
 * plugins are chosen by action name and region.
 */
public class KTSNS {

    private static final String LOG_TAG = "KTSNS";

    /**
     * Null until the first call to plugins(Context); after that it is never replaced, so a load
     * that finds no classes leaves it empty for the life of the process.
     */
    private static ArrayList<KTPlugin> plugins;

    private static synchronized ArrayList<KTPlugin> plugins(Context context) {
        if (plugins == null) {
            plugins = new ArrayList<KTPlugin>();
            // The application context is what each plugin's onCreate receives, so no plugin is
            // handed the calling Activity here.
            Context app = context.getApplicationContext();
            int arrayId = app.getResources().getIdentifier("lanvotec_plugin_classes", "array", app.getPackageName());
            // getIdentifier gives 0 when the app defines no such array, which yields no plugins
            // rather than an exception.
            String[] classNames = arrayId == 0 ? new String[0] : app.getResources().getStringArray(arrayId);
            for (String className : classNames) {
                try {
                    KTPlugin plugin = (KTPlugin) Class.forName(className).newInstance();
                    plugin.onCreate(app);
                    plugins.add(plugin);
                } catch (Exception e) {
                    KTLog.e(LOG_TAG, "plugin not loaded: " + className, e);
                }
            }
        }
        return plugins;
    }

    private static KTPluginSnsBase snsPlugin(Context context, String snsType) {
        for (KTPlugin plugin : plugins(context)) {
            // The first SNS plugin in array order with an equal name wins; a null snsType never
            // matches.
            if (plugin instanceof KTPluginSnsBase && plugin.getName(context).equals(snsType)) {
                return (KTPluginSnsBase) plugin;
            }
        }
        return null;
    }

    /**
     * The plugins with a public method for the action, in the given region (null: any). With
     * availableOnly, only those that can run it now.
     */
    public static ArrayList<KTPlugin> pluginsWithActionSupported(Context context, String action, String region,
            boolean availableOnly) {
        ArrayList<KTPlugin> result = new ArrayList<KTPlugin>();
        for (KTPlugin plugin : plugins(context)) {
            try {
                // getMethod sees only public methods, inherited ones included, with exactly these
                // parameter types; every KTPluginSnsBase subclass therefore qualifies for actions
                // the base class declares, such as authorize.
                plugin.getClass().getMethod(action, Context.class, HashMap.class, KTPluginExecutor.Callback.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            // With a region given, plugins that are not SNS plugins are dropped, and an SNS plugin
            // stays only if its region equals the argument.
            if (region != null && !(plugin instanceof KTPluginSnsBase
                    && region.equals(((KTPluginSnsBase) plugin).region(context, null, null)))) {
                continue;
            }
            // Only SNS plugins are checked for availability; other plugins pass this step whatever
            // availableOnly says.
            if (availableOnly && plugin instanceof KTPluginSnsBase
                    && !((KTPluginSnsBase) plugin).checkAvailability(context, null, null)) {
                continue;
            }
            result.add(plugin);
        }
        return result;
    }

    public static void authorize(Activity activity, String snsType, KTPluginExecutor.Callback callback) {
        KTPluginSnsBase plugin = snsPlugin(activity, snsType);
        if (plugin == null) {
            KTPluginExecutor.dispatchExecutionFailure(callback, KTPluginError.pluginNotFoundError(snsType));
        } else {
            plugin.authorize(activity, null, callback);
        }
    }

    public static void requestUserInfo(Activity activity, String snsType, KTPluginExecutor.Callback callback) {
        KTPluginSnsBase plugin = snsPlugin(activity, snsType);
        if (plugin == null) {
            KTPluginExecutor.dispatchExecutionFailure(callback, KTPluginError.pluginNotFoundError(snsType));
        } else {
            plugin.requestUserInfo(activity, null, callback);
        }
    }

    public static String localizedName(Context context, String snsType, KTPluginExecutor.Callback callback) {
        KTPluginSnsBase plugin = snsPlugin(context, snsType);
        return plugin == null ? null : plugin.localizedName(context, null, callback);
    }

    /**
     * size names the icon wanted, such as "medium".
     */
    public static Drawable localizedIcon(Context context, String snsType, String size,
            KTPluginExecutor.Callback callback) {
        KTPluginSnsBase plugin = snsPlugin(context, snsType);
        if (plugin == null) {
            return null;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("size", size);
        params.put("target", snsType);
        return plugin.localizedIcon(context, params, callback);
    }

    /**
     * Clears the sign-in of every SNS plugin.
     */
    public static void logoutAll(Context context) {
        // Each SNS plugin gets null params and no callback, so the caller is not told when
        // clearing finishes.
        for (KTPlugin plugin : plugins(context)) {
            if (plugin instanceof KTPluginSnsBase) {
                ((KTPluginSnsBase) plugin).clearAuthorization(context, null, null);
            }
        }
    }
}
