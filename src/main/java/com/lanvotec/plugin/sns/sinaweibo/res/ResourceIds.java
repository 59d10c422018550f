/*
 * Looks up by name the ids of the Sina Weibo plugin's strings, integer, arrays and icon in the
 * app's own package, and keeps them in static fields grouped by resource type. init must run
 * before any field is read, because every field is 0 until then; calling init again just repeats
 * the same lookups and overwrites the fields. A field left at 0 is not a valid resource id, and
 * Resources getters throw NotFoundException when given it.
 */
package com.lanvotec.plugin.sns.sinaweibo.res;

import android.content.Context;

/**
 * The Sina Weibo plugin's resources, which the app that bundles the plugin defines
 * (lanvotec_sinaweibo_*). init looks their ids up by name once; a resource the app lacks stays 0.
 */
public class ResourceIds {

    /**
     * The field names differ from the resource names, so renaming a resource means changing only
     * its name string in init, while the field and its readers stay as they are.
     */
    public static class strings {
        public static int pluginName;
        public static int category;
        public static int version;
        public static int imageType;
        public static int imagePathType;
        public static int localizedName;
        public static int region;
        public static int authEmptyResponse;
        public static int authUidMissing;
        public static int authTokenMissing;
        public static int shareParameterError;
        public static int friendsRequestFailed;
        public static int networkErrorDescription;
        public static int networkErrorReason;
        /**
         * The setup errors that follow come in groups of description, reason and suggestion, each
         * group read from three separate resources.
         */
        public static int networkErrorSuggestion;
        public static int clientMissingDescription;
        public static int clientMissingReason;
        public static int clientMissingSuggestion;
        public static int appKeyMissingDescription;
        public static int appKeyMissingReason;
        public static int appKeySuggestion;
        public static int appSecretMissingDescription;
        public static int appSecretMissingReason;
        public static int appSecretSuggestion;
        public static int redirectUrlMissingDescription;
        public static int redirectUrlMissingReason;
        public static int redirectUrlSuggestion;
        public static int activityMissingDescription;
        public static int activityMissingReason;
        public static int activityMissingSuggestion;
        /**
         * The test-value errors have only a description and a reason, with no suggestion field.
         */
        public static int testAppKeyDescription;
        public static int testAppKeyReason;
        public static int testAppSecretDescription;
        public static int testAppSecretReason;
        public static int testRedirectUrlDescription;
        public static int testRedirectUrlReason;
    }

    /**
     * Holds only the resource id; the integer value itself has to be read from Resources by
     * whoever uses it.
     */
    public static class integers {
        public static int priority;
    }

    /**
     * Ids of string-array resources; Resources.getStringArray on a non-zero id gives the contents.
     */
    public static class arrays {
        public static int scopes;
        public static int shareTargets;
    }

    /**
     * Drawable id of the icon; it stays 0 when the app ships no drawable of that name.
     */
    public static class drawables {
        public static int icon;
    }

    /**
     * Uses the given context's package name and resources, so the context must belong to the
     * bundling app for the lookups to find the lanvotec_sinaweibo_* resources.
     */
    public static void init(Context context) {
        strings.pluginName = id(context, "string", "lanvotec_sinaweibo_prop_name");
        strings.category = id(context, "string", "lanvotec_sinaweibo_prop_category");
        strings.version = id(context, "string", "lanvotec_sinaweibo_prop_version");
        strings.imageType = id(context, "string", "lanvotec_sinaweibo_prop_sharetype_image");
        strings.imagePathType = id(context, "string", "lanvotec_sinaweibo_prop_sharetype_imagepath");
        strings.localizedName = id(context, "string", "lanvotec_sns_name_sinaweibo");
        strings.region = id(context, "string", "lanvotec_sinaweibo_prop_region");
        strings.authEmptyResponse = id(context, "string", "lanvotec_sinaweibo_error_request_code_for_token");
        strings.authUidMissing = id(context, "string", "lanvotec_sinaweibo_error_request_no_uid");
        strings.authTokenMissing = id(context, "string", "lanvotec_sinaweibo_error_request_no_token");
        strings.shareParameterError = id(context, "string", "lanvotec_sinaweibo_error_miss_param");
        strings.friendsRequestFailed = id(context, "string", "lanvotec_sinaweibo_error_openapi");
        strings.networkErrorDescription = id(context, "string", "lanvotec_sinaweibo_error_network_unavailable");
        strings.networkErrorReason = id(context, "string", "lanvotec_sinaweibo_error_network_not_inline");
        strings.networkErrorSuggestion = id(context, "string", "lanvotec_sinaweibo_error_network_set");
        strings.clientMissingDescription = id(context, "string", "lanvotec_sinaweibo_error_app_unavailable");
        strings.clientMissingReason = id(context, "string", "lanvotec_sinaweibo_error_not_install_app");
        strings.clientMissingSuggestion = id(context, "string", "lanvotec_sinaweibo_error_install_app");
        strings.appKeyMissingDescription = id(context, "string", "lanvotec_sinaweibo_error_description_no_appkey");
        strings.appKeyMissingReason = id(context, "string", "lanvotec_sinaweibo_error_no_appkey");
        strings.appKeySuggestion = id(context, "string", "lanvotec_sinaweibo_suggestion_set_appkey");
        strings.appSecretMissingDescription = id(context, "string", "lanvotec_sinaweibo_error_description_no_appsecret");
        strings.appSecretMissingReason = id(context, "string", "lanvotec_sinaweibo_error_no_appsecret");
        strings.appSecretSuggestion = id(context, "string", "lanvotec_sinaweibo_suggestion_set_appsecret");
        strings.redirectUrlMissingDescription = id(context, "string", "lanvotec_sinaweibo_error_description_no_redirecturl");
        strings.redirectUrlMissingReason = id(context, "string", "lanvotec_sinaweibo_error_no_redirecturl");
        strings.redirectUrlSuggestion = id(context, "string", "lanvotec_sinaweibo_suggestion_set_redirecturl");
        strings.activityMissingDescription = id(context, "string", "lanvotec_sinaweibo_error_description_no_ktsinaweiboactivity");
        strings.activityMissingReason = id(context, "string", "lanvotec_sinaweibo_error_no_ktsinaweiboactivity");
        strings.activityMissingSuggestion = id(context, "string", "lanvotec_sinaweibo_suggestion_add_ktsinaweiboactivity");
        strings.testAppKeyDescription = id(context, "string", "lanvotec_sinaweibo_error_description_test_appkey");
        strings.testAppKeyReason = id(context, "string", "lanvotec_sinaweibo_error_test_appkey");
        strings.testAppSecretDescription = id(context, "string", "lanvotec_sinaweibo_error_description_test_appsecret");
        strings.testAppSecretReason = id(context, "string", "lanvotec_sinaweibo_error_test_appsecret");
        strings.testRedirectUrlDescription = id(context, "string", "lanvotec_sinaweibo_error_description_test_redirecturl");
        strings.testRedirectUrlReason = id(context, "string", "lanvotec_sinaweibo_error_test_redirecturl");
        // The type argument must match the resource's kind: the same name looked up as "string"
        // instead of "integer" would give 0.
        integers.priority = id(context, "integer", "lanvotec_sinaweibo_prop_priority");
        arrays.scopes = id(context, "array", "lanvotec_sinaweibo_permissions");
        arrays.shareTargets = id(context, "array", "lanvotec_sinaweibo_shareable_targets");
        drawables.icon = id(context, "drawable", "lanvotec_sns_icon_sina_m");
    }

    /**
     * getIdentifier matches name and type within the package and returns 0 when nothing matches;
     * it never throws for a missing name.
     */
    private static int id(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
