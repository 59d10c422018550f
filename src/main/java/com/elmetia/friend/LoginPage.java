/*
 * A login page that builds one of three layouts: re-login with saved details, login through one
 * configured social channel, or an email and password form with a grid of social login plugins.
 * The constructor registers the page for the login-status-changed notification, and update turns
 * that notification into handler message 2, which closes the page. Email and saved-account logins
 * that succeed post message 1, and handleMessage then tells SessionManager about the session,
 * while social login does the same work directly in its callback. Repeated 150202 failures for one
 * email are counted so that a login prompt dialog can replace the toast.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.sns.KTSNS;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.SdkVersion;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.LoginPromptDialog;
import com.elmetia.dialog.SnsLoginHelper;
import com.elmetia.login.LoginInfo;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTUser;
import com.elmetia.res.R.DimenRes;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.StringRes;
import com.elmetia.tools.Tools;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.OperationListener;
import com.elmetia.user.RegisterListener;
import com.elmetia.user.UserManager;
import com.elmetia.widget.ButtonTouchListener;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 登录页面
 */
public class LoginPage extends BasePage implements Observer {
	/**
	 * When true, back press dismisses CoreContext, the cancel button is hidden and the social
	 * login title is shown.
	 */
	private boolean isLoginPage;

	/**
	 * Never null after the constructor: loginMode 1 ignores any saved login, and forceLogin hides
	 * cancel and stops back press from closing the page.
	 */
	private LoginSettings settings;

	/**
	 * 登录失败（150202）计数，达到两次时弹出登录提示
	 */
	private int failCount = 0;
	/**
	 * 最近一次登录失败（150202）时使用的邮箱
	 */
	private String lastEmail = null;

	public LoginPage(boolean isLoginPage, LoginSettings settings) {
		super(false);
		this.settings = settings;
		// Null settings fall back to a default LoginSettings, so later reads of loginMode and
		// forceLogin need no null checks.
		if (this.settings == null) {
			this.settings = new LoginSettings();
		}
		this.isLoginPage = isLoginPage;

		// After this call, update receives every posted notification, and it only acts on this
		// name.
		NotificationCenter.addObserver(this, "elmetia.notification.account.loginstatuschanged");
	}

	@Override
	protected int getLayoutId() {
		int id;
		// The branch order must match initContentView, which looks up views that exist only in the
		// layout chosen here: a saved login beats a login channel unless loginMode is 1.
		if (LoginManager.hasSavedLogin() && settings.loginMode != 1) {
			id = LayoutRes.reloginPage;
		} else if (!TextUtils.isEmpty(Tools.getLoginChannel())) {
			id = LayoutRes.snsLoginPage;
		} else {
			id = LayoutRes.loginPage;
		}
		return id;
	}

	@Override
	protected void initContentView(View contentView) {
		Activity activity = BasePage.getCurrentActivity();
		// With mode 1 a saved login is ignored and the other branches decide, as in getLayoutId.
		if (LoginManager.hasSavedLogin() && settings.loginMode != 1) {
			View reloginButton = contentView.findViewById(IdRes.reloginButton);
			TextView tip = (TextView) contentView.findViewById(IdRes.reloginTip);
			LoginInfo info = LoginInfo.load(activity);
			// Type 1 shows the info tip with no re-login button, type 2 shows the button, and any
			// other type leaves the layout unchanged.
			switch (info.type) {
			case 1:
				tip.setText(StringRes.loginInfoTip);
				reloginButton.setVisibility(View.GONE);
				break;
			case 2:
				reloginButton.setVisibility(View.VISIBLE);
				tip.setText(StringRes.reloginTip);
				break;
			}

		} else if (!TextUtils.isEmpty(Tools.getLoginChannel())) {
			ImageView loginImage = (ImageView) contentView.findViewById(IdRes.snsLoginImage);

			TextView loginButton = (TextView) contentView.findViewById(IdRes.snsLoginButton);
			loginButton.setOnTouchListener(new ButtonTouchListener());

			Drawable drawable = KTSNS.localizedIcon(activity, Tools.getLoginChannel(), "size_login", null);

			String channelName = KTSNS.localizedName(activity, Tools.getLoginChannel(), null);

			loginImage.setImageDrawable(drawable);
			String fromSNS = BasePage.getCurrentActivity().getString(StringRes.loginWithSnsFormat);

			fromSNS = String.format(fromSNS, channelName);
			loginButton.setText(fromSNS);
		} else {
			boolean isLandscapeOrientation = false;
			// A display rotated 90 or 270 degrees counts as landscape and allows 4 grid columns,
			// against 3 otherwise.
			int rotate = activity.getWindowManager().getDefaultDisplay().getRotation();
			if (rotate == Surface.ROTATION_90 || rotate == Surface.ROTATION_270) {
				isLandscapeOrientation = true;
			}
			int maxColumnCount = isLandscapeOrientation ? 4 : 3;

			// Region 0 picks the "China" filter for plugins that support "authorize", and any
			// other region picks "International".
			boolean isForChina = 0 == SdkVersion.getRegion();
			String filter = isForChina ? "China" : "International";

			ArrayList<KTPlugin> snss = KTSNS.pluginsWithActionSupported(activity, "authorize", filter, true);
			if (null != snss && !snss.isEmpty()) {
				GridView gv = (GridView) contentView.findViewById(IdRes.snsGrid);
				gv.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置选中背景颜色和view背景颜色一致

				// The column count is capped by the plugin count, for example 2 plugins in
				// portrait give 2 columns, and 5 in landscape give 4.
				int gvColumnCount = Math.min(snss.size(), maxColumnCount);
				gv.setNumColumns(gvColumnCount);

				int dimension = activity.getResources().getDimensionPixelSize(DimenRes.snsItemWidth);
				// Spacing comes from the item width, for example a 60 px item gives 40 px
				// horizontal and 15 px vertical spacing in portrait, and 30 px and 10 px in
				// landscape.
				int horizontalSpacing = isLandscapeOrientation ? dimension / 2 : dimension * 2 / 3;
				int verticalSpacing = isLandscapeOrientation ? dimension / 6 : dimension / 4;
				gv.setVerticalSpacing(verticalSpacing);

				View parent = (ViewGroup) gv.getParent();
				parent.setPadding(0, verticalSpacing, 0, verticalSpacing);
				// The width holds every item plus a gap between neighbours, for example 3 columns
				// of 60 px with 40 px spacing give (40+60)*3-40 = 260, and a single column gets
				// 60+40 = 100.
				int gvWidth = (gvColumnCount > 1) ? (horizontalSpacing + dimension) * gvColumnCount - horizontalSpacing : horizontalSpacing + dimension;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gvWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				gv.setLayoutParams(params);
				gv.setAdapter(new SnsGridAdapter(activity, snss));
			} else {
				// With no plugins the whole social container is hidden, not just the grid.
				contentView.findViewById(IdRes.snsContainer).setVisibility(View.GONE);
			}

			View title = contentView.findViewById(IdRes.snsTitle);
			title.setVisibility(isLoginPage ? View.VISIBLE : View.GONE);

		}

		// Not every layout has a cancel button, so a missing view is skipped; it is shown only
		// outside the login page and when login is not forced.
		View cancel = contentView.findViewById(IdRes.cancelButton);
		if (cancel != null) {
			cancel.setVisibility(isLoginPage ? View.GONE : (settings.forceLogin ? View.GONE : View.VISIBLE));
		}

		// The email field exists only in some layouts; when it is present it is pre-filled with
		// the last user name.
		EditText emailEdit = (EditText) contentView.findViewById(IdRes.emailEdit);
		if (emailEdit != null) {
			String userName = SessionManager.getInstance().getLastUserName();
			if (!TextUtils.isEmpty(userName)) {
				emailEdit.setText(userName);
			}
		}
	}

	@Override
	public void onDisplayed() {
		super.onDisplayed();
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = true;
		switch (msg.what) {
		// msg.obj carries the login type string, "email" or "gameUser", which is passed on to
		// onLogin.
		case 1: {
			// 登录完成
			ToastUtil.show(StringRes.loginSucceeded);
			SessionManager.onLoginSuccess(AppContext.getContext());
			SessionManager.getInstance().onLogin(LoginManager.getCurrentUser(), (String) msg.obj);
			break;
		}
		case 2:
			// 登录状态已变化，关闭页面后继续交给基类处理
			close();
		default:
			ret = super.handleMessage(msg);
		}
		return ret;
	}

	/**
	 * Shows one icon per plugin, and tapping an icon starts a social login with that plugin's
	 * name.
	 */
	class SnsGridAdapter extends BaseAdapter {
		Context context;
		ArrayList<KTPlugin> plugins;

		public SnsGridAdapter(Context context, ArrayList<KTPlugin> plugins) {
			super();
			this.context = context;
			this.plugins = plugins;
		}

		@Override
		public int getCount() {
			return plugins == null ? 0 : plugins.size();
		}

		@Override
		public Object getItem(int position) {
			return plugins == null ? null : plugins.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The name is read for each bind and captured by the click listener, so a recycled
			// view logs in with the plugin at its current position.
			final String snsType = plugins.get(position).getName(context);
			View v = convertView;
			if (null == v) {
				// The cast needs an Activity as context, and the page builds the adapter with the
				// current activity.
				v = ((Activity) context).getLayoutInflater().inflate(LayoutRes.snsGridItem, null);
			}

			ImageView iv = (ImageView) v.findViewById(IdRes.snsIcon);
			Drawable drawable = KTSNS.localizedIcon(context, snsType, "medium", null);
			iv.setImageDrawable(drawable);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginWithSns(snsType);
				}
			});
			return v;
		}

	}

	/**
	 * On success the model cache is cleared before SessionManager is told, and the user comes from
	 * UserManager, not LoginManager. On failure, code 150204 maps to the rejected message, 10101
	 * to the cancelled message, and any other code to ErrorHelper's text.
	 */
	private void loginWithSns(final String snsType) {
		final Activity mActivity = BasePage.getCurrentActivity();

		SnsLoginHelper.snsLogin(this, mActivity, snsType, new OperationListener() {

			@Override
			public void onResult(boolean success, int errorCode, String errorDescription) {
				if (success) {
					ToastUtil.show(StringRes.loginSucceeded);
					ModelCacheManager.getInstance().clear();
					SessionManager.onLoginSuccess(mActivity);
					SessionManager.getInstance().onLogin(UserManager.getInstance().getCurUser(), snsType);
				} else {
					String err;
					if (150204 == errorCode) {
						err = mActivity.getString(StringRes.snsLoginRejected);
					} else if (errorCode == 10101) {
						err = mActivity.getString(StringRes.loginCanceled);
					} else {
						err = ErrorHelper.getErrorMessage(errorCode, errorDescription);
					}
					ToastUtil.show(err);
				}
			}
		}, null);

	}

	/**
	 * Rejects an empty username or password. The password must have a Tools.getTextLength value from 6
	 * to 18 inclusive. Only the first failed check is toasted.
	 */
	private boolean validateCredentials(String username, String password) {
		Activity mActivity = BasePage.getCurrentActivity();
		boolean isValid = true;
		if (username == null || username.length() < 1) {

			ToastUtil.show(StringRes.credentialsRequired);
			isValid = false;
		} else if (password == null || password.length() < 1) {
			ToastUtil.show(StringRes.credentialsRequired);
			isValid = false;
		} else if (Tools.getTextLength(password) > 18 || Tools.getTextLength(password) < 6) {

			String temp = mActivity.getString(StringRes.passwordLengthFormat);
			// The limits 6 and 18 are placed into the format string, so the message matches the
			// bounds checked above.
			String showText = String.format(temp, 6, 18);
			ToastUtil.show(showText);
			isValid = false;
		}

		return isValid;
	}

	@Override
	protected void onPreClose() {
		super.onPreClose();
	}

	@Override
	public void onBackPressed() {
		// Off the login page, forceLogin makes back press do nothing at all.
		if (isLoginPage) {
			CoreContext.dismiss();
		} else if (!settings.forceLogin) {
			close();
		}
	}

	@Override
	public int[] getClickViewIds() {
		// Some of these ids exist only in certain layouts, and onClick dispatches them all.
		return new int[] { IdRes.snsLoginButton, IdRes.cancelButton, IdRes.registerButton,
				IdRes.loginButton, IdRes.forgotPasswordButton, IdRes.reloginButton };
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == IdRes.snsLoginButton) {
			loginWithSns(Tools.getLoginChannel());
		} else if (id == IdRes.cancelButton) {
			close();
		} else if (id == IdRes.registerButton) {

			// The register page closes this login page only when registration succeeds; failure
			// leaves it open.
			RegisterAccountPage page = new RegisterAccountPage(true, new RegisterListener() {

				@Override
				public void onResult(boolean success, int errorCode, Object errorDescription) {
					if (success) {
						close();
					}
				}
			});
			goNextPage(page);
		} else if (id == IdRes.loginButton) {
			final Activity context = BasePage.getCurrentActivity();
			View rootView = getPageView();
			EditText emailEdit = (EditText) rootView.findViewById(IdRes.emailEdit);
			final String email = emailEdit.getEditableText().toString();
			EditText passEdit = (EditText) rootView.findViewById(IdRes.passwordEdit);
			final String password = passEdit.getEditableText().toString();

			// Loading starts only after validation passes, and the callback stops it first
			// whatever the result.
			if (validateCredentials(email, password)) {
				startLoading();
				SnsLoginHelper.emailLoginWithPage(this, context, email, password, new OperationListener() {
					@Override
					public void onResult(boolean success, int errorCode, String errorDescription) {
						stopLoading();
						if (success) {
							Handler h = getHandler();
							// Success goes through the handler as message 1, so session setup runs
							// in handleMessage.
							h.sendMessage(h.obtainMessage(1, "email"));
						} else {
							String message;
							if (errorCode == 10101) {
								message = context.getString(StringRes.loginCanceled);
							} else {
								message = ErrorHelper.getErrorMessage(errorCode, errorDescription);
							}
							// For example, a first 150202 for one address sets lastEmail and
							// toasts, and a second one for the same address reaches count 2, shows
							// the prompt and resets to 0. Switching address updates lastEmail
							// without resetting the count, so failures for a, then b, then b again
							// give counts 1, 2 (toast) and 3 (prompt).
							if (errorCode == 150202) {
								failCount++;
								if (email.equals(lastEmail)) {
									if (failCount >= 2) {
										LoginPromptDialog.showLoginPrompt(context, LoginPage.this, null);
										failCount = 0;
									} else {
										ToastUtil.show(message);
									}
								} else {
									lastEmail = email;
									ToastUtil.show(message);
								}
							} else {
								ToastUtil.show(message);
							}
						}
					}
				});
			}

		} else if (id == IdRes.forgotPasswordButton) {
			ForgotPasswordPage page = new ForgotPasswordPage(true);
			goNextPage(page);
		} else if (id == IdRes.reloginButton) {
			final Activity context = BasePage.getCurrentActivity();
			LoginInfo info = LoginInfo.load(context);
			if (info != null) {

				switch (info.type) {
				case 2:
					SnsLoginHelper.emailLogin(context, info.email, info.password, new OperationListener() {
						@Override
						public void onResult(boolean success, int errorCode, String errorDescription) {
							if (success) {
								Handler h = getHandler();
								h.sendMessage(h.obtainMessage(1, "email"));
							} else {
								ToastUtil.show(StringRes.reloginFailed);
							}
						}
					});
					break;
				case 3:
					// No listener is passed here, so this branch posts no message and shows no
					// toast itself.
					LoginManager.login(info.snsAccount, null);
					break;
				case 4:
					LoginManager.loginGameUser(info.gameUserId, new KTAccountManager.KTGameUserLoginListener() {
						@Override
						public void onLoginResult(boolean success, String ktGameUserId, KTUser ktUser,
								KTError err) {
							if (success) {
								Handler h = getHandler();
								// Game-user re-login tags the session "gameUser" instead of
								// "email".
								h.sendMessage(h.obtainMessage(1, "gameUser"));
							} else {

								ToastUtil.show(StringRes.reloginFailed);
							}
						}
					});
					break;
				}
			} else {
				// A missing saved login toasts failure, while an unhandled type such as 1 does
				// nothing.
				ToastUtil.show(StringRes.reloginFailed);
			}

		}
	}

	@Override
	protected void onFirstShow() {
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof Notification) {
			String name = ((Notification) data).name;
			// Only this notification, and only while logged in, posts message 2, which closes the
			// page through the handler.
			if ("elmetia.notification.account.loginstatuschanged".equals(name) && LoginManager.isLoggedIn()) {
				Handler h = getHandler();
				h.sendEmptyMessage(2);
			}
		}
	}
}
