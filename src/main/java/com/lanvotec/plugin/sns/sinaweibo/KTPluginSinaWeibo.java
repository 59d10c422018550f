/*
 * Connects the host's SNS plugin framework to Sina Weibo: it reads the app key, secret and
 * redirect URL from manifest meta-data, checks that setup, signs the user in through OAuth, saves
 * the resulting account, and fetches the user's profile and mutual friends through the Weibo SDK's
 * legacy APIs. onCreate must run first, because every later check reads the credentials it loads
 * and integrationError appends to the list it creates. Each public operation first passes
 * checkAvailability. It then reuses a saved, unexpired token, or signs in first and continues from
 * the sign-in callback. Sign-in when the client is installed, and all sharing, go through
 * KTSinaWeiboActivity. The caller's callback is handed to that activity through static fields
 * rather than the intent. The web sign-in path exchanges the returned code for a token itself.
 */
package com.lanvotec.plugin.sns.sinaweibo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.plugin.KTPluginExecutor;
import com.lanvotec.plugin.sns.KTPluginSnsBase;
import com.lanvotec.plugin.sns.KTSNSAccount;
import com.lanvotec.plugin.sns.KTSNSUser;
import com.lanvotec.plugin.sns.KTSNSUtils;
import com.lanvotec.plugin.sns.sinaweibo.res.ResourceIds;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.SysUtils;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance carries the loaded credentials, cached lookups and friend-paging state across
 * calls, so concurrent requests on the same instance share these fields.
 */
public class KTPluginSinaWeibo extends KTPluginSnsBase {

    private static final String LOG_TAG = "KTPluginSinaWeibo";

    /**
     * Built on the first property() call with that call's Context and never rebuilt.
     */
    private HashMap<String, Object> propertyCache;
    /**
     * Replaced on every startAuthorization call. Only the web path uses it to run the flow.
     */
    private WeiboAuth weiboAuth;
    /**
     * Set after a successful code exchange. Token checks and API calls read the saved account
     * through loadAccessToken instead of this field.
     */
    private Oauth2AccessToken accessToken;
    /**
     * The static callback slots hold one caller each. A second sign-in or share started before the
     * first one returns overwrites the earlier callback.
     */
    public static KTPluginExecutor.Callback sSSOCallback = null;
    public static KTPluginExecutor.Callback sShareCallback = null;
    /**
     * Comma-joined scope list, computed once by getPermissionScope.
     */
    private String scopePermissions;
    /**
     * Collects users across successive friend pages. requestFriends replaces it with an empty list
     * at the start of each request.
     */
    private ArrayList<KTSNSUser> friendsList;
    /**
     * One-based page number for the bilateral friends call. It is set back to 1 whenever a fetch
     * finishes or fails, so the next request starts from the first page.
     */
    private int friendsPage = 1;

    /**
     * Put into the intent's "type" extra so the helper activity can tell a sign-in launch from a
     * share launch.
     */
    public static int KEY_SINASSO = 1;
    public static int KEY_SINASHARE = 2;

    /**
     * Filled from manifest meta-data by loadMetaData. They stay null until then.
     */
    private String appKey = null;
    private String appSecret = null;
    private String redirectUrl = null;

    /**
     * Created in onCreate by validateConfig with a null callback, so it lists every missing
     * setting at once. integrationError later appends test-credential matches to this same list.
     */
    private ArrayList<KTPluginError> integrationErrors;

    /**
     * The order matters. ResourceIds must be initialised before any resource lookup, and the
     * meta-data must be loaded before validateConfig reads the credential fields.
     */
    @Override
    public void onCreate(Context context) {
        // Initialize resources
        ResourceIds.init(context);
        // Load app credentials from the manifest meta-data
        loadMetaData(context);
        // Validate plugin config
        integrationErrors = validateConfig(context,null);
    }

    /**
     * Returns null for any key other than the three seeded ones. The two image values are string
     * resources resolved with the Context of the first call.
     */
    @Override
    public Object property(Context context, String key) {
        // Initialize the property cache
        if (propertyCache == null) {
            propertyCache = new HashMap<String, Object>();
            propertyCache.put("region", "China");
            propertyCache.put("image.type", context.getString(ResourceIds.strings.imageType));
            propertyCache.put("image.path.type",
                    context.getString(ResourceIds.strings.imagePathType));
        }
        return propertyCache.get(key);
    }

    /**
     * This string doubles as the storage key for the saved account, through getName.
     */
    static String getPluginName(Context context) {
        return context.getString(ResourceIds.strings.pluginName);
    }

    @Override
    public String getName(Context context) {
        return getPluginName(context);
    }

    @Override
    public String getCategory(Context context) {
        return context.getString(ResourceIds.strings.category);
    }

    @Override
    public int getPriority(Context context) {
        // Read from an integer resource, so the priority can differ by resource configuration like
        // any other resource.
        return context.getResources().getInteger(ResourceIds.integers.priority);
    }

    @Override
    public String getVersion(Context context) {
        return context.getString(ResourceIds.strings.version);
    }

    /**
     * A false result means checkAvailability has already sent the failure to the callback. A true
     * result only means sign-in has started, and the outcome arrives later through the callback.
     */
    @Override
    public boolean authorize(Context context, HashMap params,
                             KTPluginExecutor.Callback callback) {
        KTLog.d(LOG_TAG, "SinaWeibo.authorize");
        if (!checkAvailability(context, params, callback)) {
            return false;
        }
        startAuthorization(context, callback);
        return true;
    }

    /**
     * Only empty fields are filled, so calling this again keeps values already loaded. A meta-data
     * key absent from the manifest leaves its field empty, and validateConfig reports that.
     */
    private void loadMetaData(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            appKey = SysUtils
                    .getMetaData(context, "SINAWEIBO_APPKEY");
        }
        if (TextUtils.isEmpty(appSecret)) {
            appSecret = SysUtils
                    .getMetaData(context, "SINAWEIBO_APPSECRET");
        }
        if (TextUtils.isEmpty(redirectUrl)) {
            redirectUrl = SysUtils.getMetaData(context,
                    "SINAWEIBO_REDIRECTURL");
        }
    }

    /**
     * Returns shareContent's result. True means the share activity was launched, not that the post
     * succeeded.
     */
    @Override
    public boolean postStatus(Context context, HashMap inputParams,
                              KTPluginExecutor.Callback callback) {
        if (!checkAvailability(context, inputParams, callback)) {
            return false;
        }
        return shareContent(context,inputParams,callback);
    }

    @Override
    public void requestUserInfo(final Context context, HashMap inputParams,
                                final KTPluginExecutor.Callback callback) {
        if (!checkAvailability(context, inputParams, callback)) {
            return;
        }
        // Falls back to sign-in when no valid token is saved; the user is fetched after it.
        if (hasValidToken(context)) {
            // fetchUserInfo reads the token back from saved storage rather than from the field, so
            // a token saved in an earlier session works here.
            fetchUserInfo(context, callback);
        } else {
            KTLog.d(LOG_TAG, "access token is empty");
            // The account that sign-in delivers on success is ignored here, and the profile is
            // fetched with the newly saved token. A sign-in failure is passed through unchanged.
            startAuthorization(context, new KTPluginExecutor.Callback() {
                @Override
                public void onExecutionSuccess(Object result) {
                    fetchUserInfo(context, callback);
                }

                @Override
                public void onExecutionFailure(KTPluginError error) {
                    KTPluginExecutor.dispatchExecutionFailure(callback, error);
                }
            });
        }
    }

    @Override
    public void requestFriends(final Context context, HashMap params,
                               final KTPluginExecutor.Callback callback) {
        if (!checkAvailability(context, params, callback)) {
            return;
        }
        // Started empty so that pages from an earlier request are not mixed in. friendsPage is not
        // touched here and relies on the previous fetch having set it back to 1.
        friendsList = new ArrayList<KTSNSUser>();
        if (hasValidToken(context)) {
            fetchFriends(context, callback);
            return;
        }

        KTLog.d(LOG_TAG, "access token is empty");
        // Unlike requestUserInfo, this path replaces the sign-in error with a generic 11006 "get
        // friends fail" error.
        startAuthorization(context, new KTPluginExecutor.Callback() {
            @Override
            public void onExecutionSuccess(Object result) {
                fetchFriends(context, callback);
            }

            @Override
            public void onExecutionFailure(KTPluginError error) {
                KTPluginExecutor.dispatchExecutionFailure(callback,
                        new KTPluginError(11006,
                                "get friends fail", "", "", context));
            }
        });
    }

    /**
     * Joins the scope string-array resource with commas, for example ["a","b"] gives "a,b". The
     * result is computed once and then reused.
     */
    private String getPermissionScope(Context context) {
        if (scopePermissions == null) {
            String[] permissions = context.getResources().getStringArray(
                    ResourceIds.arrays.scopes);
            scopePermissions = TextUtils.join(",",permissions);
        }
        return scopePermissions;
    }

    /*
     * Authorizes through the Weibo client when installed, otherwise through the web
     */
    private void startAuthorization(final Context context,
                                    final KTPluginExecutor.Callback callback) {
        // A fresh WeiboAuth is built on every call, so changes to the scope or redirect URL take
        // effect on the next sign-in.
        weiboAuth = new WeiboAuth(context, appKey,
                redirectUrl, getPermissionScope(context));

        // When the client is installed, the helper activity runs the sign-in and its result
        // reaches the caller through sSSOCallback. Otherwise the SDK's web dialog returns an
        // authorization code, which requestAccessToken exchanges for a token.
        if (isWeiboAppInstalled(context)) {
            final Intent intent = new Intent();
            intent.putExtra("appKey", appKey);
            intent.putExtra("url", redirectUrl);
            intent.putExtra("scope", getPermissionScope(context));
            // KEY_SINASSO marks this launch as a sign-in rather than a share.
            intent.putExtra("type", KEY_SINASSO);
            intent.setClass(context, KTSinaWeiboActivity.class);

            //将callback存到静态变量中，以便intent返回时使用
            KTPluginSinaWeibo.sSSOCallback = callback;

            context.startActivity(intent);
        } else {
            weiboAuth.authorize(new WeiboAuthListener() {
                @Override
                public void onWeiboException(WeiboException e) {
                    KTPluginExecutor.dispatchExecutionFailure(callback,
                            new KTPluginError(11006, "", e.getMessage(),"",context));
                }
                @Override
                public void onComplete(Bundle bundle) {
                    // A null bundle means no response data, so the failure carries the
                    // authEmptyResponse message.
                    if(bundle == null){
                        String message = context.getString(ResourceIds.strings.authEmptyResponse);
                        KTLog.e(LOG_TAG,message);
                        KTPluginExecutor.dispatchExecutionFailure(callback,
                                new KTPluginError(11006, "", message,"",context));
                    }else {
                        String code = bundle.getString("code");
                        // A missing code is reported with pluginNotFoundError, which is a
                        // different error shape from the 11006 errors on the other failure
                        // branches.
                        if (TextUtils.isEmpty(code)) {
                            KTPluginExecutor.dispatchExecutionFailure(callback,
                                    KTPluginError.pluginNotFoundError("the code is null"));
                        } else {
                            // Request for the access token and dispatch events
                            requestAccessToken(context, callback, code);
                        }
                    }
                }
                @Override
                public void onCancel() {
                    // Cancelling is reported as code 11005, which keeps it distinct from the 11006
                    // failure paths.
                    KTPluginExecutor.dispatchExecutionFailure(callback,
                            new KTPluginError(11005, "", "","",context));
                }
            },0);
        }
    }

    /**
     * Creates a new share API handle on every check. If the SDK returns no handle, the client is
     * treated as not installed.
     */
    private boolean isWeiboAppInstalled(Context context){
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, appKey);

        boolean installWeibo = false;
        if (mWeiboShareAPI != null) {
            installWeibo = mWeiboShareAPI.isWeiboAppInstalled();
        }

        return installWeibo;
    }

    /*
        Obtaining User oAuth access token
     */
    private void requestAccessToken(final Context context,
                                    final KTPluginExecutor.Callback callback,
                                    String oauthcode) {
        // These are the standard OAuth2 authorization-code grant fields. The redirect_uri must
        // equal the one used when requesting the code, which is why both read the same redirectUrl
        // field.
        WeiboParameters weiboParameters = new WeiboParameters();
        weiboParameters.add("client_id", appKey);
        weiboParameters.add("client_secret", appSecret);
        weiboParameters.add("grant_type", "authorization_code");
        weiboParameters.add("code", oauthcode);
        weiboParameters.add("redirect_uri", redirectUrl);

        AsyncWeiboRunner.request(
                "https://open.weibo.cn/oauth2/access_token",
                weiboParameters, "POST", new RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        KTLog.d(LOG_TAG, "Access token response received");

                        Oauth2AccessToken accessToken = Oauth2AccessToken
                                .parseAccessToken(response);

                        // The token is accepted only if it parses and isSessionValid reports it
                        // usable. Any other response, including an error body, becomes the 11006
                        // "Failed to receive access token" failure.
                        if (accessToken != null && accessToken.isSessionValid()){
                            KTLog.d(LOG_TAG, "Success! uid: " + accessToken.getUid());
                            KTPluginSinaWeibo.this.accessToken = accessToken;
                            // The account is saved before success is dispatched, so a caller
                            // reacting to success already finds the token in storage.
                            KTSNSAccount account = buildAndSaveAccount(context, KTPluginSinaWeibo.this.accessToken);
                            KTPluginExecutor.dispatchExecutionSuccess(callback, account);
                        }else{
                            KTLog.e(LOG_TAG,"Failed to receive access token");
                            KTPluginExecutor.dispatchExecutionFailure(callback, new
                                    KTPluginError(11006, "Failed to receive access token","","",context));
                        }
                    }

                    @Override
                    public void onComplete4binary(ByteArrayOutputStream responseOS) {
                        KTLog.e(LOG_TAG, "onComplete4binary...");
                    }

                    @Override
                    public void onIOException(IOException e) {
                        KTLog.e(LOG_TAG, "onIOException： " + e.getMessage());
                        KTPluginExecutor.dispatchExecutionFailure(callback, new
                                KTPluginError(11006, "onIOException： " + e.getMessage(),"","",context));
                    }

                    @Override
                    public void onError(WeiboException e) {
                        KTLog.e(LOG_TAG, "WeiboException： " + e.getMessage());
                        KTPluginExecutor.dispatchExecutionFailure(callback, new
                                KTPluginError(11006, "WeiboException： " + e.getMessage(), "","",context));
                    }

                });
    }

    /**
     * Re-reads saved storage on every call. It returns false when no account is saved or when the
     * saved token is no longer a valid session.
     */
    private boolean hasValidToken(Context context) {
        final Oauth2AccessToken accessToken = loadAccessToken(context);

        if (accessToken != null) {
            return accessToken.isSessionValid();
        }

        return false;
    }

    /**
     * Copies the token into an account object and persists it. The expiry time is stored as a
     * decimal string, for example 12345 becomes "12345", and loadAccessToken parses it back with
     * Long.parseLong.
     */
    private KTSNSAccount buildAndSaveAccount(
            Context context, Oauth2AccessToken mAccessToken) {
        KTSNSAccount account = new KTSNSAccount();
        account.setUserId(mAccessToken.getUid());
        account.setAccessToken(mAccessToken.getToken());
        account.setSnsId(getName(context));
        account.setRefreshToken(mAccessToken.getRefreshToken());
        // Saved under the plugin's name. loadAccessToken and clearAuthorization look it up
        // by the same key, so changing the name string orphans saved accounts.
        account.setTokenExitTime(String.valueOf(mAccessToken.getExpiresTime()));
        KTSNSUtils.saveAccount(context, account, getName(context));
        return account;
    }

	/*
     * Load the saved authorization information
	 */

    private Oauth2AccessToken loadAccessToken(Context context) {
        // Only the uid, the token and the expiry are restored, so the refresh token saved with the
        // account is not put back on the returned token.
        KTSNSAccount account = KTSNSUtils.loadAccount(context,
                getName(context));
        Oauth2AccessToken accessToken = null;
        if (account != null) {
            accessToken = new Oauth2AccessToken();
            accessToken.setUid(account.getUserId());
            accessToken.setToken(account.getAccessToken());
            // A stored expiry that is not a plain number makes Long.parseLong throw
            // NumberFormatException, which propagates out of hasValidToken and the fetch methods.
            accessToken.setExpiresTime(Long.parseLong(account.getTokenExitTime()));
        }
        return accessToken;
    }

    /**
     * Only "content" is required. "title" and "url" may be null, and they are passed to the
     * activity as given.
     */
    private boolean shareContent(Context context, HashMap inputParams,
                                   KTPluginExecutor.Callback callback) {
        boolean result = true;
        if (inputParams != null) {
            String title = (String) inputParams.get("title");
            String content = (String) inputParams.get("content");

            String uri = null;
            Object image = inputParams.get("image");
            String targetUrl =  (String) inputParams.get("url");
            KTLog.v(LOG_TAG, "title:"+title+" content: "+content+" imageObj: "+image);


            // Only a String image is forwarded, as a URI or path. Any other image value is
            // dropped, and the share goes ahead without an image.
            if (image != null && image instanceof String) {
               uri = (String) image;
            }


            if (!TextUtils.isEmpty(content)) {
                final Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("appKey", appKey);
                intent.putExtra("content", content);
                if(uri != null){
                    intent.putExtra("image", uri);
                }
                // KTSinaWeiboActivity distinguishes this launch from sign-in by the "type" extra.
                // The extra keys, including "targe_url" as spelled, are what that activity has to
                // read.
                intent.putExtra("type", KEY_SINASHARE);
                intent.putExtra("targe_url",targetUrl);
                intent.setClass(context, KTSinaWeiboActivity.class);

                //将callback存到静态变量中，以便intent返回时使用
                KTPluginSinaWeibo.sShareCallback = callback;
                context.startActivity(intent);

            } else {
                // A missing content value and a null parameter map both produce error 11004 with
                // the same message. Only the log line differs.
                String message = context.getString(ResourceIds.strings.shareParameterError);
                KTLog.e(LOG_TAG, message+" miss content");
                KTPluginExecutor.dispatchExecutionFailure(callback, new KTPluginError(
                        11004, message, "","",context));
                result = false;
            }
        }else{
            String message = context.getString(ResourceIds.strings.shareParameterError);
            KTLog.e(LOG_TAG, message);
            KTPluginExecutor.dispatchExecutionFailure(callback, new KTPluginError(
                    11004, message, "","",context));
            result = false;
        }

        return result;
    }

    /**
     * Uses the saved token and parses its uid into a long. A non-numeric uid would throw
     * NumberFormatException before the request is sent.
     */
    private void fetchUserInfo(final Context context,
                               final KTPluginExecutor.Callback callback) {
        final Oauth2AccessToken accessToken = loadAccessToken(context);

        UsersAPI users = new UsersAPI(accessToken);
        users.show(Long.parseLong(accessToken.getUid()), new RequestListener() {
            @Override
            public void onComplete(String response) {
                // parseUserJson returns null when the body is empty or is not valid JSON, and that
                // null is still dispatched as a success result.
                KTSNSUser user = parseUserJson(response);
                KTPluginExecutor.dispatchExecutionSuccess(callback, user);
            }

            @Override
            public void onComplete4binary(ByteArrayOutputStream responseOS) {
            }

            @Override
            public void onIOException(IOException e) {
                String message = "IOException: " + e.getMessage();
                Log.e(LOG_TAG, message);
                KTPluginExecutor.dispatchExecutionFailure(callback,
                        new KTPluginError(11006,
                                message,"","",context));
            }

            @Override
            public void onError(WeiboException e) {
                String message = "WeiboException: " + e.getMessage();
                Log.e(LOG_TAG, message);
                KTPluginExecutor.dispatchExecutionFailure(callback,
                        new KTPluginError(11006, message,e.getMessage(),"",context));
            }
        });
    }

    /**
     * Each call requests one page of mutual friends and calls itself for the next page until a
     * short page arrives. For example, with 120 friends and 50 per page, pages 1 and 2 return 50
     * each, page 3 returns 20, and 120 users are dispatched. With exactly 100 friends, page 3
     * returns 0, which is below 50, so the fetch ends there.
     */
    private void fetchFriends(final Context context,
                              final KTPluginExecutor.Callback callback) {
        final Oauth2AccessToken accessToken = loadAccessToken(context);

        FriendshipsAPI friendsAPI = new FriendshipsAPI(accessToken);
        // The page size. A page returned with fewer users than this marks the last page.
        int count = 50;
        friendsAPI.bilateral(Long.parseLong(accessToken.getUid()), count,friendsPage,  new RequestListener() {
            @Override
            public void onComplete(String response) {
                KTLog.d(LOG_TAG, "Request Friends.onComplete, Response = "+ response);
                ArrayList<KTSNSUser> friends = parseUserList(response);

                // A null list means the body was empty, was not valid JSON, or had no "users"
                // array.
                if (null != friends) {
                    friendsList.addAll(friends);
                    if(friends.size()<count){//end of the page
                        //已获取完所有数据
                        friendsPage = 1;
                        KTPluginExecutor.dispatchExecutionSuccess(callback,friendsList);
                        return;
                    }else{
                        //应该继续查找更多好友
                        friendsPage++;
                        fetchFriends(context,callback);
                    }
                } else {
                    // A failed page ends the fetch, so the next one starts from the first page.
                    friendsPage = 1;
                    String message = context.getString(ResourceIds.strings.friendsRequestFailed);
                    KTLog.e(LOG_TAG,message);
                    KTPluginExecutor.dispatchExecutionFailure(callback,
                            new KTPluginError(11006,
                                    message,"","",context));
                }
            }

            @Override
            public void onComplete4binary(ByteArrayOutputStream responseOS) {
            }

            @Override
            public void onIOException(IOException e) {
                // Both failure callbacks set the page back to 1, just as the parse-failure branch
                // does.
                friendsPage = 1;
                String message = "IOException: " + e.getMessage();
                KTLog.e(LOG_TAG, message);
                KTPluginExecutor.dispatchExecutionFailure(callback,
                        new KTPluginError(11006,
                                message,e.getMessage(),"",context));
            }

            @Override
            public void onError(WeiboException e) {
                friendsPage = 1;
                String message = "WeiboException: " + e.getMessage();
                KTLog.e(LOG_TAG, message);
                KTPluginExecutor.dispatchExecutionFailure(callback,
                        new KTPluginError(11006,
                                message,e.getMessage(),"",context));
            }
        });
    }

    /**
     * Deletes the saved account under the plugin-name key. The in-memory accessToken field is left
     * as it is. The callback is optional here, unlike the other operations.
     */
    @Override
    public void clearAuthorization(Context context, HashMap inputParams,
                                   KTPluginExecutor.Callback callback) {
        KTSNSUtils.clearAuthorization(context, getName(context));
        if (callback != null) {
            KTPluginExecutor.dispatchExecutionSuccess(callback, null);
        }
    }

    /**
     * Returns the saved account directly from storage without checking availability or token
     * validity.
     */
    @Override
    public KTSNSAccount account(Context context, HashMap inputParams,
                                KTPluginExecutor.Callback callback) {
        return KTSNSUtils.loadAccount(context, getName(context));
    }

    @Override
    public String localizedName(Context context, HashMap inputParams,
                                KTPluginExecutor.Callback callback) {
        return context.getString(ResourceIds.strings.localizedName);
    }

    @Override
    public String region(Context context, HashMap inputParams,
                         KTPluginExecutor.Callback callback) {
        return context.getString(ResourceIds.strings.region);
    }

    /**
     * With no parameters, the icon is always returned. Otherwise an icon comes back only for size
     * "medium" with an empty target or a target equal to the plugin name. For example,
     * {size:"medium"} returns the icon, while {size:"small"} or {size:"medium", target:"other"}
     * returns null.
     */
    @Override
    public Drawable localizedIcon(Context context, HashMap inputParams,
                                  KTPluginExecutor.Callback callback) {
        if (context == null) {
            return null;
        }

        if (inputParams == null) {
            return context.getResources().getDrawable(ResourceIds.drawables.icon);
        }

        String size = (String) inputParams.get("size");
        String target = (String) inputParams.get("target");
        boolean isMediumSize = "medium".equals(size);
        boolean isSinaWeibo = !TextUtils.isEmpty(target) ? target
                .equals(getName(context)) : true;



        if (isSinaWeibo && isMediumSize) {
            return context.getResources().getDrawable(ResourceIds.drawables.icon);
        }

        return null;
    }

    /**
     * Returns null for a null Context. Otherwise it returns the shareTargets string-array
     * resource.
     */
    @Override
    public String[] shareableTargets(Context context, HashMap inputParams,
                                     KTPluginExecutor.Callback callback) {
        return context == null ? null : context.getResources()
                .getStringArray(ResourceIds.arrays.shareTargets);
    }

    /**
     * The checks run in a fixed order: configuration, then network, then whether the client is
     * installed. At most one failure is dispatched, because validateConfig stops after the first
     * credential error it sends, and each later check returns as soon as it fails.
     */
    @Override
    public boolean checkAvailability(Context context, HashMap inputParams,
                                     KTPluginExecutor.Callback callback) {
        ArrayList<KTPluginError> errors = validateConfig(context,callback);
        if(!errors.isEmpty()){
            return false;
        }
        // Check the basic network availability
        if (!SysUtils.isNetworkAvailable(context)) {
            String desc = context.getString(ResourceIds.strings.networkErrorDescription);
            String reason = context.getString(ResourceIds.strings.networkErrorReason);
            String suggestion = context.getString(ResourceIds.strings.networkErrorSuggestion);
            KTPluginError ktError = new KTPluginError(11009,desc, reason, suggestion,context);
            KTPluginExecutor.dispatchExecutionFailure(callback, ktError);
            return false;
        }

        // Check whether the Weibo client is installed
        if(!isWeiboAppInstalled(context)){
            String desc = context.getString(ResourceIds.strings.clientMissingDescription);
            String reason = context.getString(ResourceIds.strings.clientMissingReason);
            String suggestion = context.getString(ResourceIds.strings.clientMissingSuggestion);
            KTPluginError ktError = new KTPluginError(11001, desc, reason, suggestion,context);
            KTPluginExecutor.dispatchExecutionFailure(callback, ktError);
            return false;
        }

        return true;
    }

    /**
     * With a null callback, every problem is collected, up to four, and nothing is dispatched.
     * With a callback, the first missing credential is dispatched and returned alone. For example,
     * with the key and URL both missing, a null callback yields two errors, while a callback
     * yields only the key error, which is dispatched. The activity check runs only if all
     * credentials are present or the callback is null.
     */
    private ArrayList<KTPluginError> validateConfig(Context context,KTPluginExecutor.Callback callback){
        ArrayList<KTPluginError> result = new ArrayList<KTPluginError>();
        if (TextUtils.isEmpty(appKey)) {
            String desc = context.getString(ResourceIds.strings.appKeyMissingDescription);
            String reason = context.getString(ResourceIds.strings.appKeyMissingReason);
            String suggestion = context.getString(ResourceIds.strings.appKeySuggestion);
            KTPluginError ktError = new KTPluginError(11002, desc, reason, suggestion,context);
            result.add(ktError);
            if (callback != null) {
                KTPluginExecutor.dispatchExecutionFailure(callback, ktError);
                return result;
            }
        }
        if (TextUtils.isEmpty(appSecret)) {
            String desc = context.getString(ResourceIds.strings.appSecretMissingDescription);
            String reason = context.getString(ResourceIds.strings.appSecretMissingReason);
            String suggestion = context.getString(ResourceIds.strings.appSecretSuggestion);
            KTPluginError ktError = new KTPluginError(11002, desc, reason, suggestion,context);
            result.add(ktError);
            if (callback != null) {
                KTPluginExecutor.dispatchExecutionFailure(callback, ktError);
                return result;
            }
        }
        if (TextUtils.isEmpty(redirectUrl)) {
            String desc = context.getString(ResourceIds.strings.redirectUrlMissingDescription);
            String reason = context.getString(ResourceIds.strings.redirectUrlMissingReason);
            String suggestion = context.getString(ResourceIds.strings.redirectUrlSuggestion);
            KTPluginError ktError = new KTPluginError(11002, desc, reason, suggestion,context);
            result.add(ktError);
            if (callback != null) {
                KTPluginExecutor.dispatchExecutionFailure(callback, ktError);
                return result;
            }
        }
        // Check if the activity is configured properly
        String className = "com.lanvotec.plugin.sns.sinaweibo.KTSinaWeiboActivity";
        if (!isActivityDeclared(context, className)) {
            String desc = context.getString(ResourceIds.strings.activityMissingDescription);
            String reason = context.getString(ResourceIds.strings.activityMissingReason);
            String suggestion = context.getString(ResourceIds.strings.activityMissingSuggestion);
            KTPluginError ktError = new KTPluginError(11002, desc, reason, suggestion,context);
            result.add(ktError);
            if(callback!=null) {
                KTPluginExecutor.dispatchExecutionFailure(callback, ktError);
            }
        }

        return result;
    }

    // Check whether the specified Activity is registered
    @SuppressWarnings("deprecation")
    private boolean isActivityDeclared(Context context, String className) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            ActivityInfo[] infos = packageInfo.activities;

            if (infos != null) {
                for (ActivityInfo info : infos) {
                    if (className != null && info.name.equals(className)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            KTLog.e(LOG_TAG, "checkActivity NameNotFoundException: " + packageName);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * "testKeys" is read as a flat array, and "testKeysStart" points at three consecutive entries:
     * key, secret and redirect URL. For example, a start of 3 reads indexes 3, 4 and 5. Each match
     * is appended to integrationErrors, which onCreate creates, so this must run after onCreate.
     * Calling it twice with matching values lists each match twice.
     */
    @Override
    public ArrayList<KTPluginError> integrationError(Context context,HashMap<String,Object> config){
        if(config!=null){
            String[] testKeys = (String[]) config.get("testKeys");
            if(testKeys!=null){
                Object obj = config.get("testKeysStart");
                if(obj!=null){
                    // The value must be an Integer. The start index plus 2 must lie within the
                    // array, or indexing throws ArrayIndexOutOfBoundsException.
                    int start = (Integer)obj;
                    String testAppKey = testKeys[start];
                    String testAppSecret = testKeys[start+1];
                    String testRedirectUrl = testKeys[start+2];


                    if(this.appKey != null && this.appKey.equals(testAppKey)){
                        String desc = context.getString(ResourceIds.strings.testAppKeyDescription);
                        String reason = context.getString(ResourceIds.strings.testAppKeyReason);
                        String suggestion = context.getString(ResourceIds.strings.appKeySuggestion);
                        KTPluginError ktError = new KTPluginError(11002, desc, reason, suggestion,context);
                        this.integrationErrors.add(ktError);
                    }

                    if(this.appSecret != null && this.appSecret.equals(testAppSecret)){
                        String desc = context.getString(ResourceIds.strings.testAppSecretDescription);
                        String reason = context.getString(ResourceIds.strings.testAppSecretReason);
                        String suggestion = context.getString(ResourceIds.strings.appSecretSuggestion);
                        KTPluginError ktError = new KTPluginError(11002, desc, reason, suggestion,context);
                        this.integrationErrors.add(ktError);
                    }

                    if(this.redirectUrl != null && this.redirectUrl.equals(testRedirectUrl)){
                        String desc = context.getString(ResourceIds.strings.testRedirectUrlDescription);
                        String reason = context.getString(ResourceIds.strings.testRedirectUrlReason);
                        String suggestion = context.getString(ResourceIds.strings.redirectUrlSuggestion);
                        KTPluginError ktError = new KTPluginError(11002, desc, reason, suggestion,context);
                        this.integrationErrors.add(ktError);
                    }
                }
            }
        }

        return this.integrationErrors;
    }

    /**
     * The three-argument version ignores its parameters, so both versions return the same
     * localizedName resource.
     */
    @Override
    public String localizedName(Context context) {
        return localizedName(context, null, null);
    }

    // Parse user info from the response
    private static final KTSNSUser parseUserJson(String response) {
        KTSNSUser data = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject userObject = new JSONObject(response);
                data = parseUserObject(userObject);
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * org.json's optString returns an empty string for absent keys, so missing fields become ""
     * rather than null. The large avatar falls back to the normal avatar when "avatar_large" is
     * empty, and the user id is read as text through optString.
     */
    private static final KTSNSUser parseUserObject(JSONObject userObject) {
        KTSNSUser data = null;
        if (userObject != null) {
            data = new KTSNSUser();
            String avatar = userObject.optString("profile_image_url");
            data.setAvatarUrl(avatar);

            String avatarLarge = userObject.optString("avatar_large");
            if (TextUtils.isEmpty(avatarLarge)) {
                avatarLarge = avatar;
            }
            data.setLargeAvatarUrl(avatarLarge);

            data.setCity(userObject.optString("location"));
            data.setIntroduction(userObject.optString("description"));
            data.setNickname(userObject.optString("name"));
            data.setScreenName(userObject.optString("screen_name"));
            data.setGender(parseGender(userObject.optString("gender")));
            data.setUserId(userObject.optString("id"));
            data.setSnsType("sina_weibo");
        }
        return data;
    }

    /**
     * Returns null on an empty body, a parse error or a missing "users" array. An element that is
     * not a JSON object yields a null from optJSONObject and parseUserObject, and that null is
     * added to the list as it is.
     */
    private static final ArrayList<KTSNSUser> parseUserList(String response) {
        ArrayList<KTSNSUser> sinaWeiboUsers = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject userObject = new JSONObject(response);
                JSONArray users = userObject.optJSONArray("users");
                if (users != null) {
                    sinaWeiboUsers = new ArrayList<KTSNSUser>();
                    int len = users.length();
                    for (int i=0; i<len; i++) {
                        JSONObject object = users.optJSONObject(i);
                        KTSNSUser user = parseUserObject(object);
                        sinaWeiboUsers.add(user);
                    }
                }
            } catch (Exception e) {
                KTLog.e(LOG_TAG, "", e);
            }
        }
        return sinaWeiboUsers;
    }

    // Parse user gender from the response
    private static final int parseGender(String gender) {
        int code = 0;
        if ("m".equals(gender)) {
            code = 1;
        } else if ("f".equals(gender)) {
            code = 2;
        }
        return code;
    }

}
