/*
 * Sends a password-reset request for an entered email and calls openLogin when it succeeds. The
 * submit click validates the address locally, attaches a wait dialog and calls GameApi with the
 * game id as a string; the reply is handled on the UI thread. The title, description text and
 * theme come from initTitleBar, initViews and the LoginSettings passed in.
 */
package com.elmetia.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.api.GameApi;
import com.elmetia.core.ErrorHelper;
import com.elmetia.dialog.WaitDialog;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.BaseInfo;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.drawable;
import com.elmetia.res.R.string;
import com.elmetia.tools.ToastUtil;

/**
 * Controller for the email page reached from "forgot password": the user enters an email and the
 * server sends the password-reset mail to it.
 */
public class RegisterController extends BaseController{
	
	/**
	 * Only its theme is read, by getTheme.
	 */
	private LoginSettings settings;
	
	public RegisterController(Context context, LoginSettings settings, boolean useTitleBar) {
		super(context, useTitleBar);
		this.settings = settings;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		final Activity activity = (Activity) getHostContext();
		if(id == IdRes.email_submit){
			// The keyboard is hidden as soon as submit is pressed, even if validation then fails.
			com.lanvotec.util.KeyboardUtil.hideKeyboard(v);
			EditText email  = (EditText) getContentView().findViewById(IdRes.email_input);
			String emailStr = email.getEditableText().toString();
			
			if(validateEmail(activity, emailStr)){
				// The dialog is shown with attach rather than show. It is dismissed on the UI
				// thread in both branches of the reply, so it goes away whether or not the
				// controller is still alive.
				final WaitDialog dialog = new WaitDialog();
				dialog.attach();
				GameApi.getInstance().requestPasswordReset("" + BaseInfo.gameId, emailStr , new ResponseListener() {
					
					@Override
					public void onResponse(final ResponseObject responseObject) {
						// The reply can arrive after this controller is finished; it is then
						// dropped, and only the wait dialog is dismissed.
						if(!RegisterController.this.isFinished()){
							// Work is posted with runOnUiThread so the dialog and toasts are
							// touched on the UI thread. On success the email_sent toast shows and
							// openLogin is called; otherwise ErrorHelper builds the message from
							// the whole response.
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									dialog.dismiss();
									if(responseObject.isSuccess()){
										ToastUtil.show(string.email_sent);
										openLogin(activity);
									}else{
										String errorMsg = ErrorHelper.getErrorMessage(responseObject);
										ToastUtil.show(errorMsg);
									}
								}
							});
						}else{
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
								}
							});
						}
					}
				});
			}
		}else
			if(id == IdRes.back_to_login){
				openLogin(activity);
			}
	}

	@Override
	protected int[] getClickableIds() {
		return new int[]{IdRes.email_submit,IdRes.back_to_login};
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.email_page;
	}
	
	@Override
	protected void initViews(Context context, View parent){
		super.initViews(context, parent);
		View commonQuestionLink = 	parent.findViewById(IdRes.common_question_link);
		// The common-question link shows only when there is no title bar.
		commonQuestionLink.setVisibility(useTitleBar ? View.GONE : View.VISIBLE);
		
		TextView descTV = (TextView) parent.findViewById(IdRes.description_text);
		descTV.setVisibility(View.VISIBLE);
		descTV.setText(string.email_page_description);
	}
	
	@Override
	protected void initTitleBar(Activity activity,View parent){
		// Only the title text changes: the base's TitleInfo is fetched, retitled and stored back
		// with setTitleInfo, and super.initTitleBar is not called.
		TitleInfo titleInfo = getTitleInfo();
		titleInfo.title = activity.getString(string.email_page_title);
		setTitleInfo(titleInfo);
	}
	
	private boolean validateEmail(Context context,String email){
		boolean result = true;

		if (email != null && email.length() >= 1) {
			String regex = "^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
			
			if (email.matches(regex)) {

			} else {
				ToastUtil.show(string.email_invalid);
				result &= false;

			}
		} else {
			ToastUtil.show(string.email_empty);
			result &= false;
		}

		return result;
	}
	@Override
	protected int getTheme() {
		return settings.theme;
	}

	@Override
	protected void applySkin(Context context, View view, int theme) {
		// Only theme 1 restyles. It uses the same LoginManager.applySkin kinds as the login page,
		// plus 2 for the description text.
		if(theme == 1){
			//上半部分布局的样式与登陆界面一样
			View emailET = view.findViewById(IdRes.email_input);
			com.elmetia.login.LoginManager.applySkin(context, emailET, theme, 0);
			
			//注册按钮
			View registerBtn = view.findViewById(IdRes.email_submit);
			com.elmetia.login.LoginManager.applySkin(context, registerBtn, theme, 1);
			
			//返回登陆链接
			View loginBtn = view.findViewById(IdRes.back_to_login);
			com.elmetia.login.LoginManager.applySkin(context, loginBtn, theme, 3);
			
			View descTV = view.findViewById(IdRes.description_text);
			com.elmetia.login.LoginManager.applySkin(context, descTV, theme, 2);
			
			ImageView ktlogo = (ImageView) view.findViewById(IdRes.kt_logo);
			ktlogo.setImageResource(drawable.kt_logo_dark);
		}
		
		
	}
}
