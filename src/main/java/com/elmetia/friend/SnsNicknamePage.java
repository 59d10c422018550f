/*
 * Lets a user who signed in through an SNS account choose a nickname, then registers them with it.
 * initContentView prefills the nickname from the SNS user, then from LoginManager's saved
 * nickname, and otherwise shows a hint with the 2 to 30 bounds. On confirm the nickname is
 * validated and sent with the SNS user id and type to registerBySns. A successful reply is handed
 * to SnsLoginHelper and the session is marked logged in. The SNS avatar is then loaded and
 * uploaded in the background while the page moves on to a UserProfilePage and closes.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvotec.plugin.sns.KTSNSUser;
import com.lanvotec.util.PrefsUtil;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.bitmap.BitmapLoadCallback;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.api.GameApi;
import com.elmetia.auth.AuthCheckListener;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.SnsLoginHelper;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.StringRes;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.OperationListener;
import com.elmetia.user.UserManager;

public class SnsNicknamePage extends BasePage {

	/**
	 * Source of the prefilled nickname, the ids sent to the server, and the city, gender and
	 * avatar URL. It is null after release.
	 */
	private KTSNSUser user;
	/**
	 * Passed on to SnsLoginHelper.handleLoginResponse rather than called here.
	 */
	private OperationListener listener;

	public SnsNicknamePage(KTSNSUser user, OperationListener listener) {
		super(false);
		this.listener = listener;
		this.user = user;

	}

	@Override
	protected void initContentView(final View parentView) {
		EditText nicknameEdit =  (EditText)parentView.findViewById(IdRes.sns_nickname_edit);
		Activity mActivity = getCurrentActivity();
		// Both null and empty SNS nicknames fall through to the saved nickname.
		if (user.getNickname()!=null&&!"".equals(user.getNickname())) {
			nicknameEdit.setText(user.getNickname());
		}else if(!TextUtils.isEmpty(LoginManager.getSavedNickname())){
			nicknameEdit.setText(LoginManager.getSavedNickname());
		}else {
			String nickHintTemp = mActivity.getString(StringRes.nickname_hint_format);
			String nickHint = String.format(nickHintTemp, 2, 30);
			nicknameEdit.setHint(nickHint);
		}
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.sns_nickname;
	}

	@Override
	protected void onFirstShow() {
		// do nothing
	}

	@Override
	public void onVisibilityChanged(boolean isDisplay) {

	}

	@Override
	protected void release() {
		super.release();
		user = null;
		listener=null;
	}

	private boolean validateNickname(String nickname){
		if (nickname==null||nickname.length()<1) {
			ToastUtil.show(StringRes.nickname_empty);
			return false;
		}

		if (Tools.getTextLength(nickname) > 30||Tools.getTextLength(nickname) < 2) {
			ToastUtil.show(StringRes.nickname_length_invalid);
			return false;
		}

		// only digits, Latin letters and CJK ideographs are allowed
		for (int i = 0; i < nickname.length(); i++) {
			// The index moves one char at a time. For a character outside the basic plane,
			// codePointAt returns the full code point, which is above every allowed range, so the
			// character is rejected at its first char. For example, "Ab1" passes and "A b" fails
			// on the space (32).
			int n = nickname.codePointAt(i);
			if (n<48||(n>57&&n<65)||(n>90&&n<97)||(n>122&&n<13312)||(n>19893&&n<19968)||(n>40891)) {
				ToastUtil.show(StringRes.nickname_invalid_characters);
				return false;
			}
		}


		return  true;
	}

	@Override
	public int[] getClickViewIds() {
		return new int[]{IdRes.sns_nickname_confirm_button};
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.sns_nickname_confirm_button) {
			final Activity activity = getCurrentActivity();
			EditText nickNameEdit = (EditText) getPageView().findViewById(
					IdRes.sns_nickname_edit);
			final String nickName = nickNameEdit.getText().toString();
			if (validateNickname(nickName)) {
				KTLog.d("Register", "id=" + BaseInfo.gameId + " nickName=" + nickName + " userId=" + user.getUserId() + " snstype=" + user.getSnsType());
				GameApi.getInstance().registerBySns("" + BaseInfo.gameId, nickName, user.getUserId(),
						user.getSnsType(), new ResponseListener() {

					@Override
					public void onResponse(final ResponseObject responseObject) {
						// A reply arriving after the page closed is dropped.
						if (isClosed()) {
							return;
						}

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (responseObject.isSuccess()) {
									SessionManager.getInstance().setLoginType("type_sns");
									final UserProfile userModel = (UserProfile) responseObject.getData();
									// City and gender come from the SNS user, not from the server
									// profile, and are set before the profile is used below.
									userModel.city = user.getCity();
									userModel.gender = user.getGender();
									BitmapLoader bitLoader = new BitmapLoader();
									// The URL is read now because close() at the end releases the
									// page and sets user to null, while the avatar callback runs
									// later.
									String url = user.getAvatarUrl();

									SnsLoginHelper.handleLoginResponse(getCurrentActivity(), responseObject,user.getSnsType(),user.getUserId(), listener);

									// The key ends with the new user's id, so the flag is kept
									// separately for each account.
									String key = "rms_community_datacache_name_change_isfrist_login" + userModel.userId + "";
									PrefsUtil.putCacheValue(getCurrentActivity(),
											"rms_community_datacache_type", key, "1");

									SessionManager.onLoginSuccess(activity);
									// Loading is asynchronous: the page navigation below does not
									// wait for it, and a failed load does nothing.
									bitLoader.loadBitmap(url, new BitmapLoadCallback() {
										@Override
										public void onLoadFailed() {

										}

										@Override
										public void onLoaded(Bitmap bitmap) {
											// The default head is set even when the bitmap is
											// null. JPEG data at quality 100 is produced only for
											// a non-null bitmap, otherwise null data is sent.
											SessionManager.setDefaultHead(bitmap);
											byte[] data = null;
											if (bitmap != null) {
												data = BitmapUtil.bitmapToJpeg(bitmap, 100);
											}

											// Wraps the profile response listener together with
											// this page; an auth failure is ignored.
											AuthCheckListener authCheckListener = new AuthCheckListener(SnsNicknamePage.this,
													new ResponseListener() {

														@Override
														public void onResponse(final ResponseObject responseObject) {
															activity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	if (responseObject.isSuccess()) {
																		UserProfile userModelChange = (UserProfile) responseObject
																				.getData();
																		UserProfile loginUser = UserManager.getInstance()
																				.getCurUser();
																		// Head URL, city and gender are copied onto the
																		// logged-in user, saved, and the model cache
																		// refreshed only when both profiles exist. A failed
																		// update is only logged.
																		if (userModelChange != null && loginUser != null) {
																			loginUser.headUrl = userModelChange.headUrl;
																			loginUser.city = userModelChange.city;
																			loginUser.gender = userModelChange.gender;
																			UserManager.getInstance().saveUser(loginUser);
																			ModelCacheManager.getInstance().refresh();
																		}
																	} else {
																		KTLog.d("YpSNSRegisterPage", "setValueAndEventNickName.netUserAccountModifyprofile failed, errorCode = " + responseObject.getErrorCode());
																	}
																}
															});
														}
													}) {
												@Override
												public void onAuthFailed() {

												}
											};
											GameApi.getInstance().updateProfileAvatar("" + BaseInfo.gameId, userModel,
													null, data, authCheckListener);
										}
									});

									// The profile page is opened for the current user taken from
									// UserManager, and then this page closes.
									UserProfilePage page = new UserProfilePage(true, UserManager
											.getInstance().getCurUser(), true);
									goNextPage(page);
									close();
								} else {
									// On failure the page stays open with an error toast, so the
									// user can try again.
									KTLog.d("YpSNSRegisterPage", "setValueAndEventNickName.netUserRegisterBySNS failed, errorCode = " + responseObject.getErrorCode());
									String errorMessage = ErrorHelper.getErrorMessage(responseObject);
									ToastUtil.show(errorMessage);
								}
							}
						});

					}
				});
			}
		}
	}
}
