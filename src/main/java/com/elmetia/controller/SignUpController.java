/*
 * Shows the sign-up form and checks the nickname and password locally. It then registers through
 * SnsLoginHelper.emailRegister while a WaitDialog is attached. The register button is wired
 * through getClickableIds and the title through initTitleBar, both called from BaseController's
 * setup. A link inside the terms sentence fetches the terms text from GameApi and presents a
 * TermsController over this one as a dialog. On success the order is: toast,
 * SessionManager.onLoginSuccess, close, then the listener.
 */
package com.elmetia.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.elmetia.api.GameApi;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.SnsLoginHelper;
import com.elmetia.dialog.WaitDialog;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.Content;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.user.OperationListener;
import com.elmetia.user.RegisterListener;
import com.elmetia.widget.KTLinkableTextView;

/**
 * Sign-up with a nickname and a password, the controller form of RegisterAccountPage. On success
 * the new user is logged in, the controller closes and the listener gets onResult(true, 0, null).
 */
public class SignUpController extends BaseController{

	private LoginSettings settings;
	private RegisterListener listener;

	public SignUpController(Activity activity, LoginSettings settings, RegisterListener listener, boolean useTitleBar) {
		super(activity, useTitleBar);
		this.settings = settings;
		this.listener = listener;
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.register_account;
	}

	@Override
	protected int[] getClickableIds() {
		return new int[]{IdRes.register_submit_button};
	}

	@Override
	protected void initViews(final Context context, View parent){
		super.initViews(context, parent);
		KTLinkableTextView clauseView = (KTLinkableTextView) parent.findViewById(IdRes.service_clause_text);
		final String clause = context.getString(StringRes.register_terms_clause);
		// The clause is registered as a link before the full text is set. The click compares the
		// link text with the clause, so only that phrase opens the terms.
		clauseView.addLinkText(clause);
		clauseView.setOnLinkClickListener(new KTLinkableTextView.OnLinkClickListener() {
			@Override
			public void onLinkClick(View view, String url) {
				if (clause.equals(url)) {
					showTerms((Activity) context);
				}
			}
		});
		clauseView.setLinkableText(context.getString(StringRes.register_terms_full));

		((EditText) parent.findViewById(IdRes.register_nickname_edit)).setHint(context.getString(StringRes.register_nickname_hint));
		((EditText) parent.findViewById(IdRes.register_password_edit)).setHint(context.getString(StringRes.register_password_hint));
	}

	@Override
	protected void initTitleBar(Activity activity, View parent){
		TitleInfo titleInfo = getTitleInfo();
		titleInfo.title = activity.getString(StringRes.register_title);
		setTitleInfo(titleInfo);
	}

	/**
	 * Fetches the terms and presents them.
	 */
	private void showTerms(final Activity activity){
		final WaitDialog dialog = new WaitDialog();
		dialog.attach();
		GameApi.getInstance().getTerms("" + BaseInfo.gameId, new ResponseListener() {
			@Override
			public void onResponse(final ResponseObject responseObject) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						// The wait dialog is dismissed either way. A failed fetch shows nothing,
						// and a controller closed while the fetch was out presents nothing.
						if (!isFinished() && responseObject.isSuccess()) {
							String text = ((Content) responseObject.getData()).getText();
							presentController(activity, new TermsController(activity, text, settings));
						}
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.register_submit_button) {
			final Activity activity = (Activity) getHostContext();
			String nickname = ((EditText) getContentView().findViewById(IdRes.register_nickname_edit)).getText().toString();
			String password = ((EditText) getContentView().findViewById(IdRes.register_password_edit)).getText().toString();
			// If a check fails, nothing is sent and no dialog is shown; validateInputs has already
			// toasted the reason.
			if (validateInputs(activity, nickname, password)) {
				final WaitDialog dialog = new WaitDialog();
				dialog.attach();
				SnsLoginHelper.emailRegister(activity, nickname, password, new OperationListener() {
					@Override
					public void onResult(boolean success, int errorCode, String error) {
						dialog.dismiss();
						if (success) {
							ToastUtil.show(StringRes.register_success);
							SessionManager.onLoginSuccess(activity);
							// Closed before the listener runs, so the listener sees this
							// controller already off the stack.
							close();
							if (listener != null) {
								listener.onResult(true, 0, null);
							}
						} else if (errorCode == 150204) {
							ToastUtil.show(StringRes.password_invalid_characters);
						} else {
							ToastUtil.show(ErrorHelper.getErrorMessage(errorCode, error));
						}
					}
				});
			}
		}
	}

	private boolean validateInputs(Context context, String nickname, String password) {
		// Checks run in order and only the first failure is shown, so an empty field gets its own
		// message before the length rules are reached.
		if (nickname.length() < 1) {
			ToastUtil.show(StringRes.nickname_empty);
		} else if (password.length() < 1) {
			ToastUtil.show(StringRes.password_empty);
		} else if (Tools.getTextLength(nickname) > 30 || Tools.getTextLength(nickname) < 2) {
			ToastUtil.show(StringRes.nickname_length_invalid);
		} else if (Tools.getTextLength(password) > 18 || Tools.getTextLength(password) < 6) {
			ToastUtil.show(String.format(context.getString(StringRes.password_length_format), 6, 18));
		} else if (!password.matches("^[a-zA-Z0-9_]+$")) {
			ToastUtil.show(StringRes.password_invalid_characters);
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected int getTheme() {
		// settings is dereferenced here, so it must not be null.
		return settings.theme;
	}
}
