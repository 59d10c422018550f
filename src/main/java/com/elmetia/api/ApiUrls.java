/*
 * Holds server endpoint paths as string constants grouped by feature, plus a helper that adds the
 * base address from ServerUrls to a path. Each constant is built once, at class initialization, by
 * appending its path to baseUrl. They read baseUrl's value at that moment, so later writes to the
 * public, non-final baseUrl change none of them. buildUrl instead reads ServerUrls.getBaseUrl() at
 * each call, so a change there shows up in every later result.
 */
package com.elmetia.api;

import com.elmetia.core.ServerUrls;

/**
 * a class for holding urls
 * 
 */
public class ApiUrls {

	/**
	 * Its declaration has to come before the constants, because Java rejects a static field
	 * initializer that reads another static field by simple name before that field is declared.
	 */
	public static String baseUrl = "";

	public static String buildUrl(String url) {
		// No separator is inserted: a base ending in a slash plus the path game/topic/list gives
		// base/game/topic/list. The slash has to come from the base, since the paths here start
		// without one.
		return ServerUrls.getBaseUrl() + url;
	}

	// ************** General ********************//
	public static final String baseInfoUrl = baseUrl + "game/general/baseinfo";
	public static final String statisticsUsersUrl = baseUrl + "game/statistics/users";

	// ************** Topics ********************//
	public static final String topicListUrl = baseUrl + "game/topic/list";
	public static final String topicCreateUrl = baseUrl + "game/topic/create";
	public static final String topicDeleteUrl = baseUrl + "game/topic/delete";
	/**
	 * Listed with the topic endpoints, but it uses the game/image prefix like the image endpoints
	 * further down.
	 */
	public static final String imageDeleteUrl = baseUrl + "game/image/delete";
	public static final String topicSearchUrl = baseUrl + "game/topic/search";
	public static final String searchListUrl = baseUrl + "game/search/list";
	
	// ************** Topic Replys ********************//
	public static final String topicReplyListUrl = baseUrl + "topic/reply/list";
	/**
	 * Reply paths start with topic/ or image/ rather than game/, unlike the topic and image groups
	 * above.
	 */
	public static final String topicReplyCreateUrl = baseUrl + "topic/reply/create";
	public static final String topicReplyDeleteUrl = baseUrl + "topic/reply/delete";
	public static final String topicReplyLikeUrl = baseUrl + "topic/reply/like";
	/**
	 * This image reply path sits with the topic replies, while the other image reply paths are in
	 * their own group below.
	 */
	public static final String imageReplyLikeUrl = baseUrl + "image/reply/like";

	// ************** Topic Likes ********************//
	public static final String topicLikeUrl = baseUrl + "game/topic/like";
	
	// ************** Mainpage ********************//
	public static final String mainPageContentUrl = baseUrl + "game/mainpage/content_v_1_3_4";
	public static final String storeContentUrl = baseUrl + "game/store/content";

	// ************** Images ********************//
	public static final String imageListUrl = baseUrl + "game/image/list";
	public static final String imageCreateUrl = baseUrl + "game/image/create";
	public static final String imageLikeUrl = baseUrl + "game/image/like";

	// ************** Reply Images ********************//
	public static final String imageReplyListUrl = baseUrl + "image/reply/list";
	public static final String imageReplyCreateUrl = baseUrl + "image/reply/create";
	public static final String imageReplyDeleteUrl = baseUrl + "image/reply/delete";

	// ************** Lists ********************//
	public static final String gameUserListUrl = baseUrl + "game/user/list";

	// ************** Accounts ********************//
	public static final String accountListUrl = baseUrl + "user/account/list";
	/**
	 * Registration and login by nickname are two separate endpoints.
	 */
	public static final String registerByNicknameUrl = baseUrl + "user/account/register_by_nickname";
	public static final String loginByNicknameUrl = baseUrl + "user/account/login_by_nickname";
	public static final String accountUpdateUrl = baseUrl + "user/account/update";
	public static final String resetPasswordUrl = baseUrl + "user/account/resetpwd";
	public static final String bindEmailUrl = baseUrl + "user/account/bind_email";
	public static final String modifyProfileUrl = baseUrl + "user/account/modifyprofile";
	/**
	 * A different endpoint from modifyProfileUrl: this one is under game/user/, that one under
	 * user/account/.
	 */
	public static final String gameModifyProfileUrl = baseUrl + "game/user/modify_profile";
	public static final String unbindSnsUrl = baseUrl + "user/account/unbind_sns";
	public static final String bindSnsUrl = baseUrl + "user/account/bind_sns";
	public static final String forgetPasswordUrl = baseUrl + "user/account/forgetpwd";
	
	// ************** Accounts-New ********************//
	public static final String gameUserListSecondUrl = baseUrl + "game/user/list";
	/**
	 * The constant above holds the same path as gameUserListUrl. Both are separate fields with
	 * equal strings, so editing one leaves the other unchanged.
	 */
	public static final String gamePopularUserListUrl = baseUrl + "game/user/popularlist";
	public static final String accountProfileUrl = baseUrl + "user/account/profile";
	public static final String topicFollowListUrl = baseUrl + "user/topicfollow/list";
	public static final String userTopicReplyListUrl = baseUrl + "user/topic/replylist";
	public static final String userImageListUrl = baseUrl + "user/image/list";
	public static final String userLikerListUrl = baseUrl + "user/liker/list";
	public static final String userGameListUrl = baseUrl + "user/game/list";
	/**
	 * Login by sns has its own path, separate from the login_register_by_sns and register_by_sns
	 * endpoints further down.
	 */
	public static final String loginBySnsUrl = baseUrl + "user/account/login_by_sns";
	
	// ************** reports ********************//
	public static final String reportCreateUrl = baseUrl + "message/report/create";
	/**
	 * Kept in the reports group although its path is under query/.
	 */
	public static final String queryMessageStateUrl = baseUrl + "query/state/messages";

	// ************** Misc ********************//
	public static final String startupUploadUrl = baseUrl + "game/startup/upload";
	public static final String privacyPolicyUrl = baseUrl + "user/account/privacypolicy";
	public static final String termsUrl = baseUrl + "user/account/terms";
	/**
	 * The annotation makes the compiler warn wherever this field is used; its value is still built
	 * like the others.
	 */
	@Deprecated
	public static final String pushTokenUploadUrl = baseUrl + "game/push_token/upload";
	
	// ************** Message Center ********************//
	public static final String msgboxLatestUrl = baseUrl + "game/msgbox/latest";
	public static final String msgboxListUrl = baseUrl + "game/msgbox/list";
	/**
	 * The only path in this group outside game/msgbox/.
	 */
	public static final String rewardsRequestUrl = baseUrl + "game/rewards/request";
	public static final String msgboxReadUrl = baseUrl + "game/msgbox/read";
	public static final String msgboxReadAllUrl = baseUrl + "game/msgbox/readall";
	public static final String msgboxDeleteUrl = baseUrl + "game/msgbox/delete";
	public static final String msgboxEmptyUrl = baseUrl + "game/msgbox/empty";
	
	// ************** Leaderboard ******************//
	public static final String leaderboardFriendsListUrl = baseUrl + "leaderboard/friends/list";
	/**
	 * Each leaderboard list path has a sibling ending in /last, which adds one segment to the list
	 * path.
	 */
	public static final String leaderboardFriendsLastUrl = baseUrl + "leaderboard/friends/list/last";
	public static final String leaderboardUsersListUrl = baseUrl + "leaderboard/users/list";
	public static final String leaderboardUsersLastUrl = baseUrl + "leaderboard/users/list/last";
	public static final String leaderboardScoreSubmitUrl = baseUrl + "leaderboard/score/submit";
	
	// ************** Friend List ******************//
	public static final String friendSearchUrl = baseUrl + "friendlist/user/search";
	/**
	 * All friend list paths are under friendlist/ and are split by the next segment: user,
	 * friendships, friendship_requests, friends or sns_friends.
	 */
	public static final String friendSpecifyUrl = baseUrl + "friendlist/user/specify";
	public static final String friendRecommendUrl = baseUrl + "friendlist/user/recommend";
	public static final String friendshipRequestUrl = baseUrl + "friendlist/friendships/request";
	public static final String friendshipAcceptUrl = baseUrl + "friendlist/friendships/accept";
	public static final String friendshipDenyUrl = baseUrl + "friendlist/friendships/deny";
	public static final String friendshipDenyAllUrl = baseUrl + "friendlist/friendships/denyall";
	public static final String friendshipRequestListUrl = baseUrl + "friendlist/friendship_requests/list";
	public static final String friendshipShowUrl = baseUrl + "friendlist/friendships/show";
	public static final String friendsAddListUrl = baseUrl + "friendlist/friends/add_list";
	public static final String friendshipRemoveUrl = baseUrl + "friendlist/friendships/remove";
	public static final String snsFriendsListByUrl = baseUrl + "friendlist/sns_friends/list_by";
	public static final String friendsListByUrl = baseUrl + "friendlist/friends/list_by";
	public static final String friendsInviteToPlayUrl = baseUrl + "friendlist/friends/invite_to_play";
	public static final String friendshipRequestCheckUrl = baseUrl + "friendlist/friendship_requests/check";
	
	// ************** OEP ********************//
	public static final String loginRegisterBySnsUrl = baseUrl + "user/account/login_register_by_sns";
	/**
	 * The login-or-register endpoints share one prefix and differ only in the last word: sns,
	 * channel or device.
	 */
	public static final String loginRegisterByChannelUrl = baseUrl + "user/account/login_register_by_channel";
	public static final String loginRegisterByDeviceUrl = baseUrl + "user/account/login_register_by_device";
	
	public static final String shareSharedUrl = baseUrl + "game/share/shared";
	
	/**
	 * The sns registration path is separate from the combined login_register_by_sns path above.
	 */
	public static final String registerBySnsUrl = baseUrl + "user/account/register_by_sns";
	public static final String loginByGameUrl = baseUrl + "user/account/login_by_game";
	

	
}
