/*
 * Asks a user who signed in through an SNS for a nickname, checks it locally and registers the SNS
 * account through GameApi.registerBySns. On success, on the UI thread, it marks the session as an
 * SNS login and copies the SNS city and gender onto the returned profile. It then lets
 * SnsLoginHelper finish the login and tell the listener, and records a first-login flag for the
 * new user id. Finally it uploads the SNS avatar as the profile picture and closes. The avatar
 * upload finishes after close and only updates the stored current user.
 */
package com.elmetia.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvotec.plugin.sns.KTSNSUser;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.PrefsUtil;
import com.lanvotec.util.bitmap.BitmapLoadCallback;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.api.GameApi;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.SnsLoginHelper;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.OperationListener;
import com.elmetia.user.UserManager;

/**
 * Picks the nickname of a new account made from an SNS sign-in, the controller form of
 * SnsNicknamePage: registers the SNS user, logs in (the listener hears it) and fills the
 * profile's city, gender and avatar from the SNS.
 */
public class SnsNicknameController extends BaseController{

	private KTSNSUser user;
	private OperationListener listener;
	private LoginSettings settings;

	public SnsNicknameController(Activity activity, KTSNSUser user, OperationListener listener, LoginSettings settings, int loginMode) {
		// settings must be non-null, because useTitleBar is read from it here and theme is read
		// from it in getTheme.
		super(activity, settings.useTitleBar);
		this.user = user;
		this.listener = listener;
		this.settings = settings;
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.sns_nickname;
	}

	@Override
	protected int[] getClickableIds() {
		return new int[]{IdRes.sns_nickname_confirm_button};
	}

	@Override
	protected void initViews(Context context, View parent){
		super.initViews(context, parent);
		EditText nicknameEdit = (EditText) parent.findViewById(IdRes.sns_nickname_edit);
		// The field is prefilled from the SNS nickname, or else from LoginManager's saved
		// nickname. Only when both are empty does it show the hint, with 2 and 30 filled into the
		// format.
		if (!TextUtils.isEmpty(user.getNickname())) {
			nicknameEdit.setText(user.getNickname());
		} else if (!TextUtils.isEmpty(LoginManager.getSavedNickname())) {
			nicknameEdit.setText(LoginManager.getSavedNickname());
		} else {
			nicknameEdit.setHint(String.format(context.getString(StringRes.nickname_hint_format), 2, 30));
		}
	}

	private boolean validateNickname(String nickname){
		if (nickname.length() < 1) {
			ToastUtil.show(StringRes.nickname_empty);
			return false;
		}
		if (Tools.getTextLength(nickname) > 30 || Tools.getTextLength(nickname) < 2) {
			ToastUtil.show(StringRes.nickname_length_invalid);
			return false;
		}
		// only digits, Latin letters and CJK ideographs are allowed
		for (int i = 0; i < nickname.length(); i++) {
			// Each char index is checked. A character outside the Basic Multilingual Plane gives a
			// code point above 40891 at its first index and is refused. For example, '_' is 95,
			// which lies between 90 and 97, so it is refused, while 'a' is 97 and passes.
			int n = nickname.codePointAt(i);
			if (n<48||(n>57&&n<65)||(n>90&&n<97)||(n>122&&n<13312)||(n>19893&&n<19968)||(n>40891)) {
				ToastUtil.show(StringRes.nickname_invalid_characters);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != IdRes.sns_nickname_confirm_button) {
			return;
		}
		final Activity activity = (Activity) getHostContext();
		String nickname = ((EditText) getContentView().findViewById(IdRes.sns_nickname_edit)).getText().toString();
		if (!validateNickname(nickname)) {
			return;
		}
		final KTSNSUser snsUser = user;
		GameApi.getInstance().registerBySns("" + BaseInfo.gameId, nickname, snsUser.getUserId(), snsUser.getSnsType(),
				new ResponseListener() {
			@Override
			public void onResponse(final ResponseObject responseObject) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A controller closed while the request was out ignores the reply.
						if (isFinished()) {
							return;
						}
						if (responseObject.isSuccess()) {
							SessionManager.getInstance().setLoginType("type_sns");
							UserProfile userModel = (UserProfile) responseObject.getData();
							// City and gender come from the SNS user and are set on the profile
							// read from the response; uploadSnsProfile later sends this same
							// profile.
							userModel.city = snsUser.getCity();
							userModel.gender = snsUser.getGender();
							SnsLoginHelper.handleLoginResponse(activity, responseObject, snsUser.getSnsType(), snsUser.getUserId(), listener);
							// The key joins a fixed prefix with the new user id, so the flag is
							// kept per user.
							PrefsUtil.putCacheValue(activity, "rms_community_datacache_type",
									"rms_community_datacache_name_change_isfrist_login" + userModel.userId, "1");
							SessionManager.onLoginSuccess(activity);
							uploadSnsProfile(activity, userModel, snsUser.getAvatarUrl());
							close();
						} else {
							KTLog.d("SnsNicknameController", "registerBySns failed, errorCode = " + responseObject.getErrorCode());
							ToastUtil.show(ErrorHelper.getErrorMessage(responseObject));
						}
					}
				});
			}
		});
	}

	/**
	 * Sends the profile with the SNS avatar; the logged-in user takes the avatar, city and gender
	 * the server keeps.
	 */
	private void uploadSnsProfile(final Activity activity, final UserProfile userModel, String avatarUrl) {
		// There is no failure branch here. A null bitmap still updates the profile, with null
		// avatar data.
		new BitmapLoader().loadBitmap(avatarUrl, new BitmapLoadCallback() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				SessionManager.setDefaultHead(bitmap);
				// The avatar is re-encoded as JPEG at quality 100 before upload.
				byte[] data = bitmap == null ? null : BitmapUtil.bitmapToJpeg(bitmap, 100);
				GameApi.getInstance().updateProfileAvatar("" + BaseInfo.gameId, userModel, null, data, new ResponseListener() {
					@Override
					public void onResponse(final ResponseObject responseObject) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A failed update is ignored and no error is shown.
								if (!responseObject.isSuccess()) {
									return;
								}
								UserProfile changed = (UserProfile) responseObject.getData();
								UserProfile loginUser = UserManager.getInstance().getCurUser();
								// Only the head URL, city and gender are copied onto the current
								// user, which is then saved before the model cache is refreshed.
								// There is no isFinished check, so this applies even though the
								// controller closed earlier.
								if (changed != null && loginUser != null) {
									loginUser.headUrl = changed.headUrl;
									loginUser.city = changed.city;
									loginUser.gender = changed.gender;
									UserManager.getInstance().saveUser(loginUser);
									ModelCacheManager.getInstance().refresh();
								}
							}
						});
					}
				});
			}
		});
	}

	@Override
	protected int getTheme() {
		return settings.theme;
	}
}
