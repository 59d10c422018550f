/*
 * Shows a block of terms text on a page that is presented as a dialog and closed by its close
 * button or on back. The text given to the constructor is set into the view in initViews and
 * dropped in onRelease; the theme comes from the LoginSettings passed in.
 */
package com.elmetia.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elmetia.login.LoginSettings;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;

public class TermsController extends BaseController{

	/**
	 * Held only until onRelease, which nulls it after the base release.
	 */
	private String content;
	private LoginSettings settings;
	public TermsController(Context context, String content, LoginSettings settings) {
		super(context);
		this.content = content;
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// The close button and back both end in closeDialog, which matches how the page is opened
		// with presentController.
		if(id == IdRes.terms_close)
			closeDialog(getHostContext());
	}

	@Override
	protected int[] getClickableIds() {
		return new int[]{IdRes.terms_close};
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.terms_page;
	}
	
	
	@Override
	protected void initViews(Context context, View parent){
		super.initViews(context, parent);
		TextView tv = (TextView) parent.findViewById(IdRes.terms_content);
		tv.setText(this.content);
	}

	@Override
	protected void onRelease(Context context){
		super.onRelease(context);
		this.content = null;
	}

	@Override
	public void onBack(Context context) {
		closeDialog(context);
	}

	@Override
	protected int getTheme() {
		return settings.theme;
	}

	@Override
	protected void applySkin(Context context, View view, int theme) {
		// These ids are the login page's own; findViewById gives null where terms_page lacks them,
		// and LoginManager.applySkin skips a null view.
		if(theme == 1){
			//上半部分布局的样式与登陆界面一样
			View emailET = view.findViewById(IdRes.login_email);
			com.elmetia.login.LoginManager.applySkin(context, emailET, theme, 0);
			
			View passwordET = view.findViewById(IdRes.login_password);
			com.elmetia.login.LoginManager.applySkin(context, passwordET, theme, 0);
			
			View loginBtn= view.findViewById(IdRes.login_submit);
			com.elmetia.login.LoginManager.applySkin(context, loginBtn, theme, 1);
			
			View registerBtn = view.findViewById(IdRes.register_button);
			com.elmetia.login.LoginManager.applySkin(context, registerBtn, theme, 3);
		}
		
	}
	
}
