package com.elmetia.friend;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotec.notification.Notification;
import com.lanvotec.util.DateUtil;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.KeyboardUtil;
import com.elmetia.api.GameApi;
import com.elmetia.auth.AuthCheckListener;
import com.elmetia.core.ErrorHelper;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.UserManager;

import java.util.Date;
import java.util.Observable;

/**
 * Page for editing user's personal profile data, includes nickname, password and
 * email.
 * <p>
 * This page provides method for editing user's password, nickname and email
 * 
 */
public class PageRequest extends BasePage {
	/** the first input field */
	private EditText primaryInput;
	/** the second input field */
	private EditText secondaryInput;
	/** the text view for the information hint of the input */
	private TextView cautionText;
	/** the button for confirming the operations editing user's profile */
	private TextView confirmButton;
	/** the container shown together with the {@link #secondaryInput} */
	private View secondaryContainer;
	/** the edit action to perform */
	private int mode;
	/** user's profile */
	private UserProfile userModel;

	/**
	 * Create the new page for editing profile according to the provided mode
	 * @param mode the edit action to perform
	 */
	public PageRequest(int mode) {
		super(true);
		this.mode = mode;
		// The user is read once, at construction, and every mode edits this same object.
		userModel = UserManager.getInstance().getCurUser();
	}

	@Override
	protected int getLayoutId() {
		return R.LayoutRes.edit_profile_page;
	}

	@Override
	protected void initContentView(View root) {
	}

	@Override
	protected void onFirstShow() {
		setupMode();
	}

	@Override
	public void onVisibilityChanged(boolean isDisplay) {

	}

	/**
	 * Get the views from the layout and hide the inputs until a mode shows them
	 */
	public void findViews() {
		primaryInput = (EditText) getPageView().findViewById(R.IdRes.primary_input);
		secondaryInput = (EditText) getPageView().findViewById(R.IdRes.secondary_input);
		confirmButton = (TextView) getPageView().findViewById(R.IdRes.confirm_button);
		cautionText = (TextView) getPageView().findViewById(R.IdRes.caution_text);
		secondaryContainer = getPageView().findViewById(R.IdRes.secondary_container);
		confirmButton.setVisibility(View.VISIBLE);
		secondaryContainer.setVisibility(View.GONE);
		cautionText.setVisibility(View.GONE);
		primaryInput.setVisibility(View.GONE);
		// Every input starts hidden. Each mode's show method makes visible only the views it uses.
		secondaryInput.setVisibility(View.GONE);
	}

	/**
	 * Show the editor for editing user's nickname
	 */
	public void showNicknameEditor() {
		Activity mActivity = getCurrentActivity();
		primaryInput.setVisibility(View.VISIBLE);
		cautionText.setVisibility(View.VISIBLE);
		cautionText.setText(R.StringRes.nickname_caution);
		setTitle(mActivity.getString(R.StringRes.edit_nickname_title));
		String nickHintTemp = mActivity.getString(R.StringRes.nickname_hint);
		// The placeholders are filled with 2 and 30 as the length bounds. Only emptiness is
		// checked before submitting.
		String nickHint = String.format(nickHintTemp, 2, 30);
		primaryInput.setHint(nickHint);
		primaryInput.setText(userModel.nickname);

	}

	/**
	 * Save the user's nickname to the server and update the local cache of the
	 * user's profile after the server responds success
	 */
	private void submitNickname() {
		String nickNameText = primaryInput.getText().toString();
		// The nickname is trimmed first, so input made only of spaces is rejected as empty.
		nickNameText = nickNameText.trim();
		if (this.isValidNickname(nickNameText)) {
			// A copy is sent so the cached user changes only after the server accepts the new
			// name.
			UserProfile um = userModel.copy();
			um.nickname = nickNameText;
			GameApi.getInstance().updateProfile(um,
					new ResponseListener() {
						@Override
						public void onResponse(ResponseObject responseObject) {
							// The nickname reply is also dropped after logout, because it would
							// write into the cached user.
							if (PageRequest.this.isClosed() == false && LoginManager.isLoggedIn()) {
								if (responseObject.isSuccess()) {
									UserProfile user = (UserProfile) responseObject
											.getData();
									// The nickname comes from the server's reply, not from the
									// input, and is then saved to the model cache.
									userModel.nickname = user.nickname;
									ModelCacheManager.getInstance().save();
									ToastUtil.show(
											R.StringRes.edit_success);
									close();
								} else {
									KTLog.d("YpEditUserProfilePage",
											"setValueAndEventNickName failed, errorCode = "
													+ responseObject.getErrorCode());
									String msg = responseObject.getErrorMessage();
									int errorCode = responseObject.getErrorCode();
									// For this code a non-empty error extra is read as seconds
									// since the epoch and multiplied by 1000 for Date. For
									// example, 1000 becomes 1000000 ms. A non-numeric extra
									// makes parseLong throw.
									if (errorCode == 150105) {
										if (TextUtils.isEmpty(responseObject
												.getErrorExtra())) {
											msg = getCurrentActivity()
													.getString(
															R.StringRes.error_restricted);
										} else {
											Date date = new Date();
											date.setTime(Long.parseLong(responseObject
													.getErrorExtra()) * 1000L);
											msg = String
													.format(getCurrentActivity()
															.getString(
																	R.StringRes.error_restricted_until),
															DateUtil.formatDate(
																	getCurrentActivity(),
																	date));
										}
									} else {
										msg = ErrorHelper.getErrorMessage(responseObject);
									}
									ToastUtil.show(msg);
								}
							}
						}
					});
		}

	}

	/**
	 * Show the editor for changing the password
	 */
	public void showPasswordEditor() {
		Activity mActivity = getCurrentActivity();
		setTitle(mActivity.getString(R.StringRes.change_password_title));
		primaryInput.setVisibility(View.VISIBLE);
		secondaryInput.setVisibility(View.VISIBLE);
		secondaryContainer.setVisibility(View.VISIBLE);
		primaryInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		primaryInput.setHint(mActivity
				.getString(R.StringRes.old_password_hint));
		secondaryInput.setHint(mActivity
				.getString(R.StringRes.new_password_hint));
	}

	/**
	 * Send the user's old and new password to the server and close the page after the server
	 * responds successfully
	 */
	private void submitPasswordChange() {

		Activity activity = getCurrentActivity();
		// The keyboard is hidden only when some view holds focus.
		if(activity.getCurrentFocus() != null) {
			KeyboardUtil.hideKeyboard(primaryInput);
		}

		// The old and the new password must both pass the same format check before anything is
		// sent.
		if (this.isValidPassword(primaryInput.getText().toString())
				&& this.isValidPassword(secondaryInput.getText().toString())) {
			AuthCheckListener authCheckListener = new AuthCheckListener(this,
					new ResponseListener() {
						@Override
						public void onResponse(final ResponseObject responseObject) {
							// A reply that arrives after the page has closed is ignored, so its
							// views are never touched.
							if (PageRequest.this.isClosed() == false) {
								activity
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (responseObject.isSuccess()) {
													ToastUtil.show(
																	R.StringRes.edit_success);
													close();
												} else {
													KTLog.d("YpEditUserProfilePage",
															"setValueAndEventPassword failed, errorCode = "
																	+ responseObject.getErrorCode());
													String msg = responseObject
															.getErrorMessage();
													int errorCode = responseObject
															.getErrorCode();
													if (errorCode == 150105) {
														if (TextUtils
																.isEmpty(responseObject
																		.getErrorExtra())) {
															msg = activity
																	.getString(R.StringRes.error_restricted);
														} else {
															Date date = new Date();
															date.setTime(Long
																	.parseLong(responseObject
																			.getErrorExtra()) * 1000L);
															msg = String
																	.format(activity
																			.getString(R.StringRes.error_restricted_until),
																			DateUtil.formatDate(
																					activity,
																					date));
														}
													}
													// This code maps to the incorrect-password text.
													else if (errorCode == 150214) {
														msg = activity
																.getString(R.StringRes.error_password_incorrect);
													} else {
														msg = ErrorHelper
																.getErrorMessage(responseObject);
													}
													ToastUtil.show(msg);
												}
											}
										});
							}
						}
					}) {

				@Override
				public void onAuthFailed() {
					// Do nothing
				}
			};

			// The current user's stored token goes with the old and new passwords.
			GameApi.getInstance().changePassword(""
					+ BaseInfo.gameId,
					primaryInput.getText().toString(), secondaryInput
							.getText().toString(), userModel.token, authCheckListener);
		}
	}

	/**
	 * Show the editor for editing the user's email
	 */
	public void showEmailEditor() {
		Activity mActivity = getCurrentActivity();
		setTitle(mActivity.getString(R.StringRes.email_title));
		primaryInput.setVisibility(View.VISIBLE);
		cautionText.setVisibility(View.VISIBLE);
		// The caution text depends on whether a default account exists.
		if (Tools.getDefaultAccount() != null) {
			cautionText.setText(R.StringRes.email_caution_primary);
		} else {
			cautionText.setText(R.StringRes.email_caution_default);
		}

		primaryInput.setHint(mActivity
				.getString(R.StringRes.email_hint));
		// A user with no password set (passwordSet 0) is also shown a password field, and
		// submitEmail then requires that password.
		if (userModel.passwordSet == 0) {
			secondaryInput.setVisibility(View.VISIBLE);
			secondaryContainer.setVisibility(View.VISIBLE);
			String passHint = mActivity
					.getString(R.StringRes.password_hint);
			secondaryInput.setHint(passHint);
		}
	}

	/**
	 * Save the user's email to the server and update the local cache of the user's profile
	 * after the servers responds successfully
	 */
	private void submitEmail() {
		Activity activity = getCurrentActivity();
		if(activity.getCurrentFocus() != null) {
			KeyboardUtil.hideKeyboard(primaryInput);
		}
		if (this.isValidEmail(primaryInput.getText().toString())) {
			String password = null;
			// When the user has no password set the second input must hold a valid password, and
			// it is sent with the email. Otherwise null is sent.
			if (userModel.passwordSet == 0) {
				if (!this.isValidPassword(secondaryInput.getText().toString())) {
					return;
				}
				password = secondaryInput.getText().toString();
			}
			final UserProfile um = userModel.copy();
			um.email = this.primaryInput.getText().toString();
			AuthCheckListener authCheckListener = new AuthCheckListener(this,
				new ResponseListener() {
					@Override
					public void onResponse(final ResponseObject responseObject) {
						if (PageRequest.this.isClosed() == false) {
							activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (responseObject.isSuccess()) {
											UserProfile user = (UserProfile) responseObject
													.getData();
											// Both email and password state are taken from the
											// server's user and then saved to the cache.
											userModel.email = user.email;
											userModel.passwordSet = user.passwordSet;
											ModelCacheManager
													.getInstance().save();
											ToastUtil.show(
															R.StringRes.email_success);
											close();
										} else {
											KTLog.d("YpEditUserProfilePage",
													"setValueAndEventEmail failed, errorCode = "
															+ responseObject.getErrorCode());
											String msg = responseObject.getErrorMessage();
											int errorCode = responseObject.getErrorCode();
											if (errorCode == 150105) {
												if (TextUtils
														.isEmpty(responseObject
																.getErrorExtra())) {
													msg = activity
															.getString(R.StringRes.error_restricted);
												} else {
													Date date = new Date();
													date.setTime(Long
															.parseLong(responseObject
																	.getErrorExtra()) * 1000L);
													msg = String
															.format(activity
																	.getString(R.StringRes.error_restricted_until),
																	DateUtil.formatDate(
																			activity,
																			date));
												}
											}
											else if (errorCode == 150214) {
												msg = activity
														.getString(R.StringRes.error_password_incorrect);
											} else {
												msg = ErrorHelper
														.getErrorMessage(responseObject);
											}
											ToastUtil.show(msg);
										}
									}
								});
						}
					}
				}) {
				@Override
				public void onAuthFailed() {
					// Do nothing
				}
			};
			GameApi.getInstance().updateProfileAvatar(""
					+ BaseInfo.gameId, um, password, null,
					authCheckListener);
		}
	}

	/**
	 * Show the editor for setting the password
	 */
	public void showPasswordSetter() {
		Activity mActivity = getCurrentActivity();
		setTitle(mActivity.getString(R.StringRes.set_password_title));
		primaryInput.setVisibility(View.VISIBLE);
		primaryInput.setHint(mActivity
				.getString(R.StringRes.new_password_hint));
		primaryInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/**
	 * Save the password to the server, and update the local cache after the server responds
	 * successfully
	 */
	private void submitPassword() {
		Activity activity = getCurrentActivity();
		if(activity.getCurrentFocus() != null) {
			KeyboardUtil.hideKeyboard(primaryInput);
		}
		if (this.isValidPassword(primaryInput.getText().toString())) {
			// The copy is sent unchanged and the new password travels as a separate argument.
			final UserProfile um = userModel.copy();
			AuthCheckListener authCheckListener = new AuthCheckListener(this,
				new ResponseListener() {
					@Override
					public void onResponse(final ResponseObject responseObject) {
						if (PageRequest.this.isClosed() == false) {
							activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (responseObject.isSuccess()) {
											UserProfile user = (UserProfile) responseObject
													.getData();
											// Only the password-set flag is copied from the reply
											// into the cached user before saving.
											userModel.passwordSet = user.passwordSet;
											ModelCacheManager
													.getInstance().save();
											ToastUtil.show(
															R.StringRes.set_password_success);
											close();
										} else {
											KTLog.d("YpEditUserProfilePage",
													"setValuePassword failed, errorCode = "
															+ responseObject.getErrorCode());
											String errorMessage = responseObject.getErrorMessage();
											int errorCode = responseObject.getErrorCode();
											if (errorCode == 150105) {
												if (TextUtils
														.isEmpty(responseObject
																.getErrorExtra())) {
													errorMessage = activity
															.getString(R.StringRes.error_restricted);
												} else {
													Date date = new Date();
													date.setTime(Long
															.parseLong(responseObject
																	.getErrorExtra()) * 1000L);
													errorMessage = String
															.format(activity
																	.getString(R.StringRes.error_restricted_until),
																	DateUtil.formatDate(
																			activity,
																			date));
												}
											} else if (errorCode == 150214) {
												errorMessage = activity
														.getString(R.StringRes.error_password_incorrect);
											}
											// A non-empty ErrorHelper message wins. If it is empty
											// the code-specific text built above is kept, and the
											// incorrect-password text is used for that code.
											String msg = ErrorHelper
													.getErrorMessage(responseObject);
											if (!TextUtils.isEmpty(msg)) {
												errorMessage = msg;
											} else if (errorCode == 150214) {
												errorMessage = activity.getString(R.StringRes.error_password_incorrect);
											}
											ToastUtil.show(errorMessage);
										}
									}
								});
						}
					}
				}) {
				@Override
				public void onAuthFailed() {
					// Do nothing
				}
			};
			GameApi.getInstance().updateProfileAvatar(""
					+ BaseInfo.gameId, um, primaryInput
					.getText().toString(), null, authCheckListener);
		}
	}

	/**
	 * Prepare the appearance, shape and function of the page for the different kinds of modes
	 */
	private void setupMode() {
		findViews();
		// The mode is fixed at construction: 0 changes the password, 1 edits the nickname, 2 edits
		// the email and 3 sets a password. Any other value leaves every input hidden.
		if (mode == 0) {
			this.showPasswordEditor();
		} else if (mode == 1) {
			this.showNicknameEditor();
		} else if (mode == 2) {
			this.showEmailEditor();
		} else if (mode == 3) {
			this.showPasswordSetter();
		}
	}

	/**
	 * Verify the email to confirm it is in the effective format
	 * @return true if it is effective or false for the invalid email
	 */
	private boolean isValidEmail(String email) {
		boolean res = false;
		if (email == null || email.length() < 1) {
			ToastUtil.show(R.StringRes.email_hint);
		} else {

			// Requires a local part and at least one dot-separated domain label. The final part is
			// letters or digits in runs of 2 to 4, repeated.
			String emailPatternStr = "^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";

			if (!email.matches(emailPatternStr)) {
				ToastUtil.show(R.StringRes.email_invalid);
			} else {
				res = true;
			}
		}
		return res;
	}

	/**
	 * Verify the nickname to confirm it is in the effective format
	 * @return true if it is effective or false for the invalid nickname
	 */
	private boolean isValidNickname(String nickname) {
		boolean res = true;
		if (nickname == null || nickname.length() < 1) {
			ToastUtil.show(R.StringRes.nickname_hint);
			res = false;
		}
		return res;
	}

	/**
	 * Verify the password to confirm it is in the effective format
	 * @return true if it is effective or false for the invalid password
	 */
	private boolean isValidPassword(String password) {
		boolean res = false;
		Activity mActivity = getCurrentActivity();
		if (password == null || password.length() < 1) {
			ToastUtil.show(R.StringRes.password_empty);
		} else if (Tools.getTextLength(password) > 18
				|| Tools.getTextLength(password) < 6) {
			String temp = mActivity.getString(R.StringRes.password_length_invalid);
			ToastUtil.show(String.format(temp, 6, 18));
		} else if (!password.matches("^[a-zA-Z0-9_]+$")) {
			ToastUtil.show(R.StringRes.password_invalid);
		} else {
			res = true;
		}
		return res;
	}

	/**
	 * Set the title of the page to the given input
	 * @param title the given input to be displayed as the title of the page
	 */
	private void setTitle(String title) {
		BasePage.TitleBarInfo titleBarInfo = getTitleBarInfo();
		titleBarInfo.title = title;
		setTitleBarInfo(titleBarInfo);
	}

	@Override
	protected void onPreClose() {
		KeyboardUtil.hideKeyboard(primaryInput);
		super.onPreClose();
	}

	@Override
	public int[] getClickViewIds() {
		return new int[] { R.IdRes.confirm_button };
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.IdRes.confirm_button) {
			KeyboardUtil.hideKeyboard(primaryInput);
			// Submitting happens only when the login check passes. Otherwise the check handles the
			// login itself.
			if(PageUtils.checkLoginAndResolve(this, 1)) {
				switch (mode) {
				case 0:
					this.submitPasswordChange();
					break;
				case 1:
					this.submitNickname();
					break;
				case 2:
					this.submitEmail();
					break;
				case 3:
					this.submitPassword();
					break;
				default:
	
					break;
				}
			}
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof Notification) {
			Notification noti = (Notification) data;
			if ("com.elmetia.notification.usertoken.expired".equals(noti.name)) {
				// Unlike the topic page, this page handles token expiry in every mode.
				PageUtils.handleUserTokenExpired(this, 1);
			} 
		}
	}

}
