/*
 * Collects an e-mail address, checks it locally and sends a password reset request for the current
 * game id through GameApi. The submit view gets its own touch and click listeners in
 * initContentView, so getClickViewIds returns null. The response is ignored if the page has
 * closed. Otherwise it is handled on the UI thread: loading stops, and either a "sent" message is
 * shown and the page closes, or the server error is shown.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotec.util.KeyboardUtil;
import com.elmetia.api.GameApi;
import com.elmetia.core.ErrorHelper;
import com.elmetia.model.BaseInfo;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.widget.ButtonTouchListener;

/**
 * Page that sends a password reset request for an e-mail address.
 */
public class ForgotPasswordPage extends BasePage {
	public ForgotPasswordPage(boolean isSubPage){
		super(isSubPage);
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.forgot_password;

	}

	@Override
	protected void initContentView(final View parentView) {
		TextView descView = (TextView)parentView.findViewById(IdRes.forgot_password_desc);
		descView.setVisibility(View.VISIBLE);
		descView.setText(StringRes.forgot_password_description);
		TextView submit = (TextView) parentView.findViewById(IdRes.forgot_password_submit);
		submit.setOnTouchListener(new ButtonTouchListener());
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden on every tap, even when validation then fails.
				KeyboardUtil.hideKeyboard(v);
				EditText emailEdit = (EditText)parentView.findViewById(IdRes.forgot_password_email_edit);
				String email = emailEdit.getEditableText().toString();
				if(validateEmail(email)){
					startLoading();
					GameApi.getInstance().requestPasswordReset(""+BaseInfo.gameId,email,new ResponseListener() {
						@Override
						public void onResponse(final ResponseObject responseObject) {
							// A response that arrives after the page closed is dropped before any
							// view or loading state is touched.
							if (ForgotPasswordPage.this.isClosed()) {
								return;
							}
							// Views and loading state are changed only on the UI thread, so the
							// response handling is posted there.
							getCurrentActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									stopLoading();
									if (responseObject.isSuccess()) {
										String message = getCurrentActivity().getString(StringRes.forgot_password_sent);
										ToastUtil.show(message);
										ForgotPasswordPage.this.close();
									} else {
										ToastUtil.show(ErrorHelper.getErrorMessage(responseObject));
									}
								}
							});
						}
					});
				}
			}
		});
	}


	@Override
	protected void onViewCreated(Activity activity, View parentView) {
		TitleBarInfo title = getTitleBarInfo();
		title.title = activity.getString(StringRes.forgot_password_title);
		setTitleBarInfo(title);
	}

	@Override
	protected void onFirstShow() {
		// do nothing
	}

	@Override
	public void onVisibilityChanged(boolean isDisplay) {

	}

	@Override
	public int[] getClickViewIds() {
		return null;
	}
	/**
	 * Shows one toast and returns false at the first failed check. An empty address gets its own
	 * message before the pattern is tried.
	 */
	private boolean validateEmail(String email){
		if (email==null||email.length()<1) {
			ToastUtil.show(StringRes.email_empty);
			return false;
		}

		if (!email.matches("^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$")) {
			ToastUtil.show(StringRes.email_invalid);
			return false;
		}
		return true;
	}

	@Override
	protected void onPreClose() {
		super.onPreClose();
	}
}
