/*
 * Builds and sends the HTTP requests for forum topics, accounts and logins, a message box,
 * leaderboards and friendships, one public method per request on a lazily created singleton.
 * Nearly every method follows one path: checkPortalEnabled gates it, buildCommonParams supplies a
 * fresh ordered map of app, device and SDK fields, and the method adds or overwrites its own
 * fields. Where a request is signed, signParams hashes the sorted fields with the app secret. The
 * map then goes into an HttpConnInfo as query or post parameters, with a numeric response code, a
 * new ResponseParser and the caller's listener, and sendRequest hands it on with the application
 * context. Shared state comes from the static fields and getters of AppContext, BaseInfo,
 * SessionManager and UserManager, which are read again on every call.
 */
package com.elmetia.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanvotec.util.SysUtils;
import com.elmetia.core.AppContext;
import com.elmetia.core.SdkVersion;
import com.elmetia.core.SessionManager;
import com.elmetia.http.HttpConnInfo;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.RequestHandler;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.response.parse.ResponseParser;
import com.elmetia.tools.Tools;
import com.elmetia.user.UserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds no per-request state of its own; each method builds its parameters and connection object
 * locally and hands them off, so calls do not depend on one another.
 */
public class GameApi extends GameRequest implements RequestHandler{

	/**
	 * Private so that callers must go through getInstance.
	 */
	private GameApi(){
	}
	
	/**
	 * Stays null until the first getInstance call and goes back to null on release.
	 */
	private static GameApi instance =  null;

	/**
	 * Every request method ends here. The Context is fetched from AppContext at send time rather
	 * than kept in a field, so this class never stores a Context reference.
	 */
	protected void sendRequest(HttpConnInfo connInfo)
	{
		Context context = AppContext.getContext();
		super.sendRequest(context, connInfo);
	}    
	
	/**
	 * Creates the object on first use. After release has cleared the field, the next call builds a
	 * new object.
	 */
	public static GameApi getInstance() {
		if(instance == null){
			instance = new GameApi();
		}
		return instance;
	}

	@Override
	public void release() {
		// Only drops the static reference. GameApi declares no instance fields, so an object a
		// caller already holds can still send requests afterwards.
		instance = null;
	}    
	
	/**
	 * Every request method except getBaseInfo, submitScore and getPromotionMessage calls this
	 * first. When disabled, the listener, if present, gets one failed ResponseObject and no
	 * request is sent.
	 */
	private final static boolean checkPortalEnabled(ResponseListener listener){
		// The whole decision rests on BaseInfo.ensureFresh(). A false result stops the calling
		// method before any parameter map is built, so no request is sent.
		boolean enabled = BaseInfo.ensureFresh();
		if(!enabled){
			if(listener != null){
				// This failure object is built without a response code, unlike the rejection in
				// listFeedbacks, which passes 80402.
				ResponseObject ro = new ResponseObject(false);
				ro.setMessage("ElmeTia is disabled on portal side");
				listener.onResponse(ro);
			}
			// With a null listener the caller returns silently and nothing reports the skipped
			// request.
			return false;
		}
		return true;
	}
	
	/**
	 * Returns a new map on each call, so every request method can add and overwrite entries
	 * freely. Because it is a LinkedHashMap, a later put on an existing key replaces the value but
	 * keeps the key's first position. For example, requestAppInfo's own app_key still comes first.
	 */
	private final static LinkedHashMap<String, Object> buildCommonParams(){
		Context context = AppContext.getContext();
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("app_key", AppContext.getAppKey());
		// A gameId of 0 leaves game_id out here. Most request methods put their own game_id
		// anyway, and that replaces this value.
		if(BaseInfo.gameId != 0){
			params.put("game_id", ""+BaseInfo.gameId);
		}
		// s_s is sent only when the server status is non-empty, and signParams never includes it
		// in the signed text.
		if(!TextUtils.isEmpty(BaseInfo.serverStatus)){
			params.put("s_s", BaseInfo.serverStatus);
		}
		// The session's channel is the default. listTopics, listUserGames, getMainPageContent,
		// getStoreContent, getBaseInfo, listFriends and loginWithChannel replace it with their
		// argument.
		params.put("channel_id", SessionManager.channelId);
		params.put("os", "android");
		params.put("platform", "android");
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("app_name", SysUtils.getAppName(context));
		params.put("app_version", SysUtils.getVersionName(context));
		params.put("package_name", SysUtils.getPacakgeName(context));
		// The generated device id is replaced by the caller's deviceId in registerDevice, the
		// message box methods, loginWithDevice and loginWithDeviceRecord.
		params.put("device_id", SysUtils.generateDeviceId(AppContext.getContext()));
		params.put("sdk_versioncode", ""+SdkVersion.getVersionCode());
		params.put("sdk_version", SdkVersion.getVersionName());
		params.put("language", SysUtils.iOSStyleLanguage());
		params.put("country", Locale.getDefault().getCountry());
		return params;
	}
	
	// Signs the sorted key/value pairs (excluding s_s and binary uploads) prefixed with the app secret.
	private final static String signParams(LinkedHashMap<String, Object>params){
		// Reads the map without changing it. The keys are copied into a TreeSet, so the signed
		// text follows sorted key order, not the map's insertion order.
		String secret = AppContext.getAppSecret();
		List<String> list = new ArrayList<String>();
		Set<String> sets = new TreeSet<String>(params.keySet());
		// Removing s_s here means its value never changes the signature, even though listFeedbacks
		// puts it into the request.
		if(sets.contains("s_s")){
			sets.remove("s_s");
		}
		// Binary uploads (images0, images1, ..., headdata) stay out of the signed text.
		sets.remove("images0");
		sets.remove("headdata");
		String text = "";
		Iterator<String> ite = sets.iterator();
		boolean first = true;
		while(ite.hasNext()){
			String nextKey = ite.next();
			Object val = params.get(nextKey);
			// This check drops every byte[] value, including images1, images2 and headdata passed
			// through Tools.putParam. Skipping here leaves first untouched, so no separator is
			// added for a skipped key.
			if(val instanceof byte[]){
				continue;
			}
			// Pairs are joined with %3D and %26, the percent-encoded forms of = and &. For
			// example, app_key=K and game_id=7 give "app_key%3DK%26game_id%3D7". A null value is
			// written as "null", and an Integer 7 signs the same as the string "7".
			text += (first ? "" : "%26") + nextKey + "%3D" + val;
			first = false;
		}
		// The secret is prepended with no separator, so with secret S the hashed text starts
		// "Sapp_key%3DK". Any key added after this call, including signature itself, is not
		// covered.
		text = secret + text;
		return com.lanvotec.util.HashUtils.hash(text);
	}
	
	/**
	 * Substitutes the token held by UserManager when the argument is null, empty or the literal
	 * text "null" in any letter case, so "NULL" also falls back. Any other value is returned
	 * unchanged.
	 */
	private static final String resolveToken(String token){
		if(TextUtils.isEmpty(token) || "null".equalsIgnoreCase(token)){
			return UserManager.getInstance().getToken();
		}
		return token;
	}
	

	/**
	 * Sent as an unsigned query. thirdparty_app_key is added only when non-empty. The argument
	 * replaces the common app_key, and because of the string concatenation a null appKey becomes
	 * the text "null". sdk_versioncode is put again with the same value the common map already
	 * holds.
	 */
	public final void requestAppInfo(String appKey, String thirdpartyAppKey, ResponseListener listener) {
		if(!checkPortalEnabled(listener)){
			return;
		}
		LinkedHashMap<String, Object> params = buildCommonParams();
		if(!TextUtils.isEmpty(thirdpartyAppKey)){
			params.put("thirdparty_app_key", thirdpartyAppKey);
		}
		params.put("app_key", ""+appKey);
		params.put("sdk_versioncode", ""+SdkVersion.getVersionCode());
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.statisticsUsersUrl));
		connInfo.setQueryParams(params);
		// Each request registers a numeric code with its handler. Several methods share a code,
		// such as 80303 for most logins and 80313 for SNS registration, SNS login and password
		// changes.
		connInfo.setResponseHandler(80105, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}
	
	/**
	 * An unsigned query. sorttype and sortby are always 0. platform and channel_id from the common
	 * map are overwritten, channel_id with the caller's value.
	 */
	public final void listTopics(int gameId, int category, String channelId, int page, int pageSize, long time,
			ResponseListener listener) {
		if(!checkPortalEnabled(listener)){
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("category", "" + category);
		params.put("game_id", "" + gameId);
		params.put("pagesize", ""+pageSize);
		params.put("sorttype", "" + 0);
		params.put("sortby", "" + 0);
		params.put("pageindex", "" + page);
		params.put("time", "" + time);
		params.put("platform", "android");
		params.put("channel_id", channelId);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(80101, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * An unsigned query. order is sent as sortby and sortType as sorttype.
	 */
	public final void listTopicReplies(int gameId, long topicId, int page, int pageSize, int order, int sortType,
			long time, ResponseListener listener) {
		if(!checkPortalEnabled(listener)){
			return;
		}
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", ""+gameId);
		params.put("time", "" + time);
		params.put("topic_id", "" + topicId);
		params.put("pageindex", ""+page);
		params.put("pagesize", ""+pageSize);
		params.put("sortby", String.valueOf(order));
		params.put("sorttype", String.valueOf(sortType));
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicReplyListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(80111, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	public final void getUserProfile(int gameId, String userId, ResponseListener listener) {
		if(!checkPortalEnabled(listener)){
			return;
		}
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("user_id", "" + userId);
		params.put("game_id", "" + gameId);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.accountProfileUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(80307, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}

	/**
	 * The title argument is sent under the content key. The request is signed and sent as a
	 * multipart POST, so the image bytes can travel as parts.
	 */
	public final void postTopic(String title, int category, ArrayList<byte[]> images, int gameId, final String token,
			ResponseListener listener) {

		if(!checkPortalEnabled(listener)){
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		// Values are stored as Integer or byte[] rather than String; signing uses the Integers'
		// toString form and leaves the byte[] out.
		params.put("game_id", gameId);
		params.put("category", category);
		params.put("content", title);
		// Image keys are images0 to imagesN-1 in list order. A null or empty list adds no image
		// keys.
		if (images != null) {
			int size = images.size();
			for(int i=0; i<size; i++){
				params.put("images" + i, images.get(i));
			}
		}
		// The token goes in before signing so that it is covered by the signature.
		params.put("user_token", resolveToken(token));
		
		String signature = signParams(params);
		params.put("signature", signature);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicCreateUrl));
		connInfo.setMultipart(true);
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80102, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}

	/**
	 * topic_id is stored as a Long and game_id as an Integer. Both reach the signature through
	 * their toString form.
	 */
	public final void postTopicReply(int gameId, String content, ArrayList<byte[]> images, long topicId, final String token,
			ResponseListener listener) {
		if(!checkPortalEnabled(listener)){
			return;
		}
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		params.put("content", content);
		params.put("topic_id", topicId);
		params.put("user_token", resolveToken(token));

		if (images != null) {
			int size = images.size();
			for(int i=0; i<size; i++){
				params.put("images" + i, images.get(i));
			}
		}
		
		String signature = signParams(params);
		params.put("signature", signature);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicReplyCreateUrl));
		connInfo.setMultipart(true);
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80112, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}

	/**
	 * content is always the same fixed text. type_id and type are stored as Integers, and the
	 * request is a signed POST that is not multipart.
	 */
	public final void submitReport(int gameId, int type_id, int type, final String token, ResponseListener listener) {
		
		if(!checkPortalEnabled(listener)){
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", "" + gameId);
		params.put("content", "from yoping android sdk");
		params.put("type_id", type_id);
		params.put("type", type);
		params.put("user_token", resolveToken(token));

		String signature = signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.reportCreateUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80401, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * The portal check runs first. Only after it passes is the game id checked, so a disabled
	 * portal reports its own failure even when gameId is empty.
	 */
	public final void listFeedbacks(String gameId, String time, final String token, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		// An empty gameId or "0" gets a failed ResponseObject carrying code 80402 and sends
		// nothing. A null listener just returns.
		if (TextUtils.isEmpty(gameId) || "0".equals(gameId)) {
			
			if(listener != null){
				listener.onResponse(new ResponseObject(80402, false));
			}
			return ;
		}
		// Unlike the other methods, the remaining fields are added through connInfo.putParam after
		// the common map is set as query parameters. The signature is then computed over whatever
		// connInfo.getParams() returns at that point.
		LinkedHashMap<String, Object> params = GameApi.buildCommonParams();

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.queryMessageStateUrl));
		connInfo.setQueryParams(params);
		// s_s may already be present from buildCommonParams. Either way, signParams leaves it out
		// of the signed text.
		if(!TextUtils.isEmpty(BaseInfo.serverStatus)){
			connInfo.putParam("s_s", BaseInfo.serverStatus);
		}
		connInfo.putParam("game_id", gameId);
		connInfo.putParam("time", time);
		connInfo.putParam("user_token", resolveToken(token));

		String signature = GameApi.signParams(connInfo.getParams());
		connInfo.putParam("signature", signature);
		connInfo.setResponseHandler(80402, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * A signed POST. game_id, reply_id and action are Integers and topic_id is a Long.
	 */
	public final void voteReply(int gameId, int replyId, long topicId, int action, final String token, ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		params.put("reply_id", replyId);
		params.put("topic_id", topicId);
		params.put("action", action);
		params.put("user_token",resolveToken(token));

		String signature = GameApi.signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicReplyLikeUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80114, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * topicId is a String here, while deleteTopic takes an int. Both end up as the same text in
	 * the signature.
	 */
	public final void voteTopic(int gameId, String topicId, int act, final String token, ResponseListener listener) {
		if(!checkPortalEnabled(listener)){
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", "" + gameId);
		params.put("topic_id", topicId);
		params.put("action", act);
		params.put("user_token", resolveToken(token));

		String signature = signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicLikeUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80115, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * Shares response code 80113 with deleteReply, so the code alone does not tell the two results
	 * apart.
	 */
	public final void deleteTopic(int gameId, int topicId, final String token, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", "" + gameId);
		params.put("topic_id", topicId);
		params.put("user_token", resolveToken(token));

		String signature = signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicDeleteUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80113, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * Takes topic_id as a long and reply_id as an int, and registers the same 80113 code as
	 * deleteTopic.
	 */
	public final void deleteReply(int gameId, long topicId, int replyId, final String token, ResponseListener listener) {
		if(!checkPortalEnabled(listener)){
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		params.put("topic_id", topicId);
		params.put("reply_id", replyId);
		params.put("user_token", resolveToken(token));

		String signature = signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicReplyDeleteUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80113, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * Signed even though it is sent as a query. A null keyword is signed as the text "null".
	 */
	public final void searchTopics(int gameId, int category, String keyword, int page, int pageSize, long time,
			ResponseListener listener) {
		if(!checkPortalEnabled(listener)){
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", "" + gameId);
		params.put("category", "" + category);
		params.put("pageindex", String.valueOf(page));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("time", "" + time);
		params.put("keyword", keyword);

		String signature = signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicSearchUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(80104, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * Sends a user token but carries no signature. gameId and userId are passed through as the
	 * given Strings.
	 */
	public final void listUserTopics(String gameId, String userId, int page, int pageSize, int order, int sort, long time,
			final String token, ResponseListener listener) {
		if(!checkPortalEnabled(listener)){
			return;
		}
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("time", "" + time);
		params.put("game_id", gameId);
		params.put("user_id", userId);
		params.put("pageindex", String.valueOf(page));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("sortby", String.valueOf(order));
		params.put("sorttype", String.valueOf(sort));
		params.put("user_token", resolveToken(token));

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.topicFollowListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(80106, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * A signed POST whose response code 80313 is shared with changePassword and loginBySns.
	 */
	public final void registerBySns(String gameId, String nickname, String snsUserId, String snsType, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		params.put("sns_user_id", snsUserId);
		params.put("nickname", nickname);
		params.put("snstype", snsType);

		String signature = signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.registerBySnsUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80313, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * An unsigned query. The int ids are converted to text, and channelId replaces the session
	 * channel.
	 */
	public final void listUserGames(int userId, int gameId, String channelId, int page, int pageSize, int order, int sort,
			long time, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("time", "" + time);
		params.put("user_id", String.valueOf(userId));
		params.put("game_id", String.valueOf(gameId));
		params.put("channel_id", channelId);
		params.put("pageindex", String.valueOf(page));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("sortby", String.valueOf(order));
		params.put("sorttype", String.valueOf(sort));

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.userGameListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(80305, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * game_id comes from BaseInfo.gameId rather than from an argument, and the token is taken from
	 * the profile object. The request is sent as multipart even though no byte values are added.
	 */
	public final void updateProfile(UserProfile user, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		LinkedHashMap<String, Object> params = GameApi.buildCommonParams();
		Tools.putParam(params, "nickname", user.nickname);
		Tools.putParam(params, "game_id", Integer.valueOf(BaseInfo.gameId));
		Tools.putParam(params, "user_token", resolveToken(user.token));
		String signature = GameApi.signParams(params);

		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.gameModifyProfileUrl));
		connInfo.setMultipart(true);
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80308, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * password is added only when non-empty, and then only as its hash, so an empty password sends
	 * no password key. headdata is dropped from the signed text by name, and the gameId argument
	 * replaces the common game_id.
	 */
	public final void updateProfileAvatar(String gameId, UserProfile user, final String password, final byte[] headdata, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		LinkedHashMap<String, Object> params = GameApi.buildCommonParams();
		Tools.putParam(params, "city", user.city);
		Tools.putParam(params, "email", user.email);
		Tools.putParam(params, "gender", Integer.valueOf(user.gender));
		Tools.putParam(params, "user_token", resolveToken(user.token));
		Tools.putParam(params, "email", user.email);
		if (!TextUtils.isEmpty(password)) {
			params.put("password", com.lanvotec.util.HashUtils.hash(password));
		}
		Tools.putParam(params, "game_id", gameId);
		Tools.putParam(params, "headdata", headdata);

		String signature = GameApi.signParams(params);

		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.modifyProfileUrl));
		connInfo.setMultipart(true);
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80308, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * Both passwords are hashed before they go into the map, so only hashes are signed and sent.
	 */
	public final void changePassword(String gameId, String oldpassword, String newPassword, final String token, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		params.put("password", com.lanvotec.util.HashUtils.hash(oldpassword));
		params.put("newpassword", com.lanvotec.util.HashUtils.hash(newPassword));
		params.put("user_token", resolveToken(token));

		String signature = signParams(params);

		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.resetPasswordUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80313, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * Sends the same fields as loginWithSns, but to loginBySnsUrl with response code 80313 instead
	 * of 80303.
	 */
	public final void loginBySns(String gameId, String sns_type, String snsUserId, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("snstype", sns_type);
		params.put("game_id", gameId);
		params.put("sns_user_id", snsUserId);

		String signature = signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.loginBySnsUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80313, new ResponseParser(), listener);
		sendRequest(connInfo);
	}

	/**
	 * The nickname argument is sent under the username key, and the password only as its hash.
	 */
	public final void loginWithPassword(String nickname, String password, String gameId, ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("username", nickname);
		params.put("password", com.lanvotec.util.HashUtils.hash(password));
		params.put("game_id", gameId);
		//最后签名
		String signature = signParams(params);

		params.put("signature", signature);
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.loginByNicknameUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80303, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}

	/**
	 * An unsigned query. It shares response code 90114 with getTerms.
	 */
	public final void getPrivacyPolicy(String gameId, ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.privacyPolicyUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(90114, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}

	public final void getTerms(String gameId, ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.termsUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(90114, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}

	/**
	 * The String time and the userId are concatenated into text, so a null becomes "null". The
	 * request sends a token but has no signature.
	 */
	public final void listLikers(int gameId, String userId, String time, final String token, int page, int pageSize, ResponseListener listener) {
		

		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();

		params.put("user_id", "" + userId);
		params.put("game_id", "" + gameId);

		params.put("time", "" + time);
		params.put("user_token", resolveToken(token));
		params.put("pageindex", "" + page);
		params.put("pagesize", "" + pageSize);

		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.userLikerListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(80301, new ResponseParser(), listener);
		sendRequest(connInfo);
		
		
	}

	/**
	 * Same fields as loginWithPassword, apart from the URL and response code 80302.
	 */
	public final void registerAccount(String gameId, String nickname, String password, ResponseListener listener) {
		
		
		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("password", com.lanvotec.util.HashUtils.hash(password));
		params.put("username", nickname);
		params.put("game_id", gameId);
		String signature = signParams(params);

		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.registerByNicknameUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80302, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}

	/**
	 * Works on the caller's map without calling buildCommonParams, so common fields are present
	 * only if the caller added them. user_token and signature are written into that same map.
	 * Reusing a map from an earlier call would therefore sign the old signature value too, so pass
	 * a fresh map each time.
	 */
	public final void updateUserInfo(LinkedHashMap<String, Object> params, final String token, ResponseListener listener) {
		
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		params.put("user_token", resolveToken(token));
		String signature = signParams(params);
		params.put("signature", signature);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.accountUpdateUrl));
		connInfo.setMultipart(true);
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80304, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}

	/**
	 * A signed POST carrying only the game id and email on top of the common fields.
	 */
	public final void requestPasswordReset(String gameId, String email, ResponseListener listener) {
		
		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		params.put("email", email);

		String signature = signParams(params);

		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.forgetPasswordUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80306, new ResponseParser(), listener);
		sendRequest(connInfo);
	
		
	}
	

	/**
	 * An unsigned query with response code 90201. getStoreContent builds the same fields but uses
	 * a different URL and code.
	 */
	public void getMainPageContent(int gameId, String channelId, ResponseListener listener){
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", ""+gameId);
		params.put("platform", "android");
		params.put("channel_id", channelId);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.mainPageContentUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(90201, new ResponseParser(), listener);
		sendRequest(connInfo);
	}
	
	public void getStoreContent(int gameId, String channelId, ResponseListener listener){
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", ""+gameId);
		params.put("platform", "android");
		params.put("channel_id", channelId);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.storeContentUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(90301, new ResponseParser(), listener);
		sendRequest(connInfo);
	}
	
	/**
	 * Skips the portal check, so it is sent even while checkPortalEnabled would refuse other
	 * requests. app_key, app_version and channel_id replace the common values with the arguments.
	 */
	public void getBaseInfo(String appKey, String appVersion, String channelId, ResponseListener listener){
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("app_key", appKey);
		params.put("app_version", ""+appVersion);
		params.put("channel_id", channelId);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.baseInfoUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(70001, new ResponseParser(), listener);
		sendRequest(connInfo);
	}
	
	/**
	 * The caller's deviceId replaces the generated one. An open_udid field is also sent.
	 */
	public void registerDevice(final String openUDID, String deviceId, String gameId, String userToken, ResponseListener listener) {
		
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("device_id", deviceId);
		params.put("open_udid",openUDID);
		params.put("game_id", gameId);
		// A null userToken leaves user_token out. An empty string or "null" is replaced with the
		// stored token, and any other value is sent as given.
		if(userToken!=null){
			params.put("user_token", resolveToken(userToken));
		}
				
		String signature = GameApi.signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.startupUploadUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(60001, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * Unsigned. last_msg_id and pagesize are ints turned into text, so 0 is sent as "0" and is not
	 * omitted.
	 */
	public void listMessages(String openUDID,String deviceId,String gameId, int last_msg_id, int pageSize,String userToken, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("device_id", deviceId);
		params.put("open_udid", openUDID);
		params.put("game_id", gameId);
		params.put("last_msg_id", ""+last_msg_id);
		params.put("pagesize", ""+pageSize);
		
		if(userToken!=null){
			params.put("user_token", resolveToken(userToken));
		}

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.msgboxListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(60004, new ResponseParser(), listener);
		sendRequest(connInfo);
	}
	
	/**
	 * The same fields as listMessages except that there is no page size and lastMsgId is a String.
	 * It uses response code 60003.
	 */
	public void pollMessages(String openUDID,String deviceId,String gameId, String lastMsgId,String userToken, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("device_id", deviceId);
		params.put("open_udid", openUDID);
		params.put("game_id", gameId);
		params.put("last_msg_id", lastMsgId);
				
		if(userToken!=null){
			params.put("user_token", resolveToken(userToken));
		}

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.msgboxLatestUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(60003, new ResponseParser(), listener);
		sendRequest(connInfo);
	}
	
	/**
	 * The parameter order here is deviceId first, then openUDID, which is the reverse of
	 * listMessages and pollMessages. Check it when calling.
	 */
	public void markMessageRead(String deviceId, String openUDID,String gameId, String messageId,String userToken, ResponseListener listener) {
		
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("device_id", deviceId);
		params.put("open_udid", openUDID);
		params.put("game_id", gameId);
		params.put("msg_id", messageId);
		if(userToken!=null){
			params.put("user_token", resolveToken(userToken));
		}
		String signature = GameApi.signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.msgboxReadUrl));
		connInfo.setMultipart(true);
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(60005, new ResponseParser(), listener);
		sendRequest(connInfo);
	}
	
	/**
	 * msg_ids is sent exactly as the caller formatted it. The request is a signed multipart POST
	 * with response code 60006.
	 */
	public void markMessagesRead(String deviceId,String openUDID,String gameId,String msgids,String userToken, ResponseListener listener) {
		
		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("device_id", deviceId);
		params.put("open_udid", openUDID);
		params.put("game_id", gameId);
		params.put("msg_ids", msgids);
		if(userToken!=null){
			params.put("user_token", resolveToken(userToken));
		}
		String signature = GameApi.signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.msgboxReadAllUrl));
		connInfo.setMultipart(true);
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(60006, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	
	}
	
	/**
	 * The parameter order is openUDID, deviceId, messageId, gameId, which differs from
	 * markMessageRead.
	 */
	public void deleteMessage(String openUDID,String deviceId,String messageId,String gameId,String userToken, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("device_id", deviceId);
		params.put("open_udid",openUDID);
		params.put("msg_id", messageId);
		params.put("game_id", gameId);
		if(userToken!=null){
			params.put("user_token", resolveToken(userToken));
		}
		String signature = GameApi.signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.msgboxDeleteUrl));
		connInfo.setPostParams(params);
		// This code and 600011 below have six digits, as do 500013 to 500016 elsewhere in this
		// file.
		connInfo.setResponseHandler(600010, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * A signed POST carrying only the device fields, game id and optional token.
	 */
	public void clearMessages(String openUDID, String deviceId,String gameId,String userToken, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("device_id", deviceId);
		params.put("open_udid", openUDID);
		params.put("game_id", gameId);
		if(userToken!=null){
			params.put("user_token", resolveToken(userToken));
		}

		String signature = GameApi.signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.msgboxEmptyUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(600011, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * Same fields as loginBySns, but sent to loginRegisterBySnsUrl with the 80303 code used by
	 * most logins.
	 */
	public final void loginWithSns(String snsType, String snsUserId, String gameId, ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("snstype", snsType);
		params.put("sns_user_id", snsUserId);
		params.put("game_id", gameId);
		//最后签名
		String signature = signParams(params);

		params.put("signature", signature);
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.loginRegisterBySnsUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80303, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}
	
	/**
	 * The channel id argument replaces the session channel before signing, so the signature covers
	 * the caller's value.
	 */
	public final void loginWithChannel(String channelId, String channelUserId, String gameId, ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("channel_id", channelId);
		params.put("channel_user_id", channelUserId);
		params.put("game_id", gameId);
		//最后签名
		String signature = signParams(params);

		params.put("signature", signature);
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.loginRegisterByChannelUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80303, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}
	
	/**
	 * platform is put again with the same value the common map already holds, so neither the key
	 * order nor the signature changes.
	 */
	public final void loginWithDevice(String deviceId, String gameId, ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("device_id", deviceId);
		params.put("platform", "android");
		params.put("game_id", gameId);
		//最后签名
		String signature = signParams(params);

		params.put("signature", signature);
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.loginRegisterByDeviceUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80303, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}
	
	/**
	 * Adds only login_user_id. game_id is present only if BaseInfo.gameId is non-zero.
	 */
	public final void loginAsGameUser(String loginUserId, ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("login_user_id", loginUserId);
		//最后签名
		String signature = signParams(params);

		params.put("signature", signature);
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.loginByGameUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80309, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}
	
	/**
	 * The same fields as loginWithDevice in a different insertion order, which does not affect the
	 * sorted signature. It is posted to shareSharedUrl with code 80303.
	 */
	public final void loginWithDeviceRecord(String deviceId, String gameId, ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		params.put("device_id", deviceId);
		params.put("platform", "android");
		//最后签名
		String signature = signParams(params);

		params.put("signature", signature);
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.shareSharedUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(80303, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}
	
	/**
	 * Uses the friends leaderboard URL. user_id is always put, even when null. type is added only
	 * when non-null.
	 */
	public void getLeaderboardRanks(String gameId,String userId,String leaderboard_id,String type,String cursor,String count,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_id", userId);
		params.put("leaderboard_id", leaderboard_id);
		if(type!=null){
			params.put("type", type);
		}
		
		params.put("cursor", cursor);					
		params.put("count", count);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.leaderboardFriendsListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(50001, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * Uses the users leaderboard URL and sends cursor as pageindex and count as pagesize. user_id
	 * is included only when non-null.
	 */
	@Deprecated
	public void getLeaderboardRanksLegacy(String gameId,String userId,String leaderboard_id,String type,String cursor,String count,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		if(userId!=null){
			params.put("user_id", userId);
		}
		params.put("leaderboard_id", leaderboard_id);
		if(type!=null){
			params.put("type", type);
		}
		
		params.put("pageindex", cursor);					
		params.put("pagesize", count);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.leaderboardUsersListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(50001, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * Same URL as the legacy method, but cursor and count keep those key names and are stored as
	 * Integers.
	 */
	public void getLeaderboardRanksPaged(String gameId,String userId,String leaderboard_id,String type,int cursor,int count,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		if(userId!=null){
			params.put("user_id", userId);
		}
		params.put("leaderboard_id", leaderboard_id);
		if(type!=null){
			params.put("type", type);
		}
		
		params.put("cursor", cursor);					
		params.put("count", count);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.leaderboardUsersListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(50001, new ResponseParser(), listener);
		sendRequest(connInfo);
	}
	
	/**
	 * No portal check runs, so a score is submitted even when other requests would be refused.
	 * scores is sent as the given String, and the request is signed.
	 */
	public void submitScore(String gameId,String userToken,String leaderboard_id,String scores,ResponseListener listener) {
	
		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		params.put("leaderboard_id", leaderboard_id);
		params.put("scores", scores);
		
		String signature = GameApi.signParams(params);
		params.put("signature", signature);
	
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.leaderboardScoreSubmitUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(500014, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * An unsigned query. type is optional, while cursor, count and time are always put.
	 */
	public void searchUsers(String gameId, String userToken, String keyword, String type, String cursor, String count,String time,ResponseListener listener) {

		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		params.put("keyword", keyword);
		if(type!=null){
			params.put("type", type);
		}
		params.put("cursor", cursor);
		params.put("count", count);
		params.put("time", time);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendSearchUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(50005, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * user_type and specify are added only when non-null. It shares response code 50005 with
	 * searchUsers.
	 */
	public void listRecommendedUsers(String gameId, String userToken, String count, String user_type, String specify,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		params.put("count", count);
		if(user_type!=null){
			params.put("user_type", user_type);
		}
		if(specify!=null){
			params.put("specify", specify);
		}
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendSpecifyUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(50005, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * count is added only when it is neither null nor empty.
	 */
	public void listRecommendedFriends(String gameId, String userToken, String count,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		if(count!=null&&!count.equals("")){
			params.put("count", count);
		}
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendRecommendUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(500015, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * A signed POST naming the target user, with response code 50009.
	 */
	public void followUser(String gameId, String userToken, String targetUserId,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		params.put("target_user_id", targetUserId);
		
		String signature = GameApi.signParams(params);
		params.put("signature", signature);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendshipRequestUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(50009, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * Identifies the request by requestId. rejectFriendRequest sends the same fields to the deny
	 * URL.
	 */
	public void acceptFriendRequest(String gameId, String userToken, String requestId,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		params.put("request_id", requestId);
		
		String signature = GameApi.signParams(params);
		params.put("signature", signature);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendshipAcceptUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(50010, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * Shares response code 50011 with rejectAllFriendRequests.
	 */
	public void rejectFriendRequest(String gameId, String userToken, String requestId,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		params.put("request_id", requestId);
		
		String signature = GameApi.signParams(params);
		params.put("signature", signature);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendshipDenyUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(50011, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * Carries no request id, only the game and token.
	 */
	public void rejectAllFriendRequests(String gameId, String userToken,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		
		String signature = GameApi.signParams(params);
		params.put("signature", signature);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendshipDenyAllUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(50011, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * since_time is sent under the time key.
	 */
	public void listFriendRequests(String gameId, String userToken, String cursor, String count, String since_time, ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		
		params.put("cursor", cursor);
		params.put("count", count);
		params.put("time", since_time);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendshipRequestListUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(50008, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}
	
	/**
	 * Signed although sent as a query. Both user ids are concatenated into text, so a null becomes
	 * "null".
	 */
	public final void checkFriendship(int gameId, String source_user_id,String target_user_id, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("source_user_id", "" + source_user_id);
		params.put("target_user_id", "" + target_user_id);
		params.put("game_id", "" + gameId);

		String signature = signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendshipShowUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(50006, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}
	
	/**
	 * A signed POST with response code 500013.
	 */
	public void removeFriend(String gameId, String userToken, String target_uid,ResponseListener listener) {
		if (!checkPortalEnabled(listener))
		{
			return;
		}

		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		params.put("target_user_id", target_uid);

		String signature = GameApi.signParams(params);
		params.put("signature", signature);

		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendshipRemoveUrl));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(500013, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}

	/**
	 * joingame is an int sent as text, and channelId replaces the session channel.
	 */
	public void listFriends(String gameId, String userToken, String channelId, String pt, int joingame, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();

		params.put("game_id", gameId);
		params.put("user_token", resolveToken(userToken));
		params.put("channel_id", channelId);
		params.put("platform", "android");
		params.put("joingame", ""+joingame);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendsListByUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(50002, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}

	/**
	 * Like the message box methods, user_token is added only for a non-null token.
	 */
	public void checkFriendRequests(String gameId, String userToken,String time, ResponseListener listener) {
		if(!checkPortalEnabled(listener))
		{
			return;
		}
		
		LinkedHashMap<String, Object> params = buildCommonParams();

		params.put("game_id", gameId);
		if(userToken!=null){
			params.put("user_token", resolveToken(userToken));
		}
		params.put("time", time);
		
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl(ApiUrls.friendshipRequestCheckUrl));
		connInfo.setQueryParams(params);
		connInfo.setResponseHandler(50007, new ResponseParser(), listener);
		sendRequest(connInfo);
	
	}
	

	/**
	 * Skips the portal check and builds its URL from a literal path rather than an ApiUrls
	 * constant. The msg_id is covered by the signature.
	 */
	public void getPromotionMessage(String msgId, ResponseListener listener) {
		
		LinkedHashMap<String, Object> params = buildCommonParams();
		params.put("msg_id", msgId);
		String signature = GameApi.signParams(params);
		params.put("signature", signature);
	
		HttpConnInfo connInfo = new HttpConnInfo(ApiUrls.buildUrl("game/message/promotion"));
		connInfo.setPostParams(params);
		connInfo.setResponseHandler(500016, new ResponseParser(), listener);
		sendRequest(connInfo);
		
	}

}
