/*
 * Drives the sign-in screen: it picks one of three layouts, then fills in either a single channel
 * button or a grid of SNS plugin icons, and prefills the last user name. Clicks are dispatched by
 * view id in onClick: SNS icons and the channel button go through loginWithSns, the submit button
 * validates the typed credentials and runs an email login behind a wait dialog, and the other
 * buttons push the sign-up or password-reset controllers or present the terms. Both login paths
 * end the same way, updating SessionManager and then calling onLoginSuccess, which informs the
 * callback and listener held in the shared LoginSettings.
 */
package com.elmetia.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.sns.KTSNS;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.SdkVersion;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.LoginPromptDialog;
import com.elmetia.dialog.SnsLoginHelper;
import com.elmetia.dialog.WaitDialog;
import com.elmetia.friend.BasePage;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.dimen;
import com.elmetia.res.R.drawable;
import com.elmetia.res.R.string;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.OperationListener;
import com.elmetia.user.RegisterListener;
import com.elmetia.user.UserManager;
import com.elmetia.widget.ButtonTouchListener;

import java.util.ArrayList;

/**
 * The LoginSettings object is read throughout: loginMode and useTitleBar shape the page, theme
 * feeds getTheme, and loginCallback and loginListener receive the login result.
 */
public class LoginController extends BaseController{

	
	/**
	 * Counts error 150202 replies from email login; it is reset only when the login prompt dialog
	 * is shown, not when the email changes.
	 */
	private int failCount = 0;
	/**
	 * Email of the most recent 150202 failure that changed it; it starts null, so the first such
	 * failure only records the address and shows the toast.
	 */
	private String lastEmail;
	private LoginSettings settings;
	public LoginController(Context context, LoginSettings settings) {
		super(context);
		this.settings = settings;
	}
	
	@Override
	protected int getLayoutId() {
		int layoutID = 0;
		// A saved login wins unless loginMode is 1; otherwise a non-empty login channel chooses
		// the channel page, and the full page is the fallback. initViews opens with the same test
		// negated, so the two must change together: each branch there looks up views that only its
		// own layout is expected to contain.
		if(LoginManager.hasSavedLogin() && settings.loginMode != 1)
			layoutID = LayoutRes.login_compact_page;
		else if(!TextUtils.isEmpty(Tools.getLoginChannel())){
			layoutID = LayoutRes.login_channel_page;
		}else{
			layoutID = LayoutRes.login_page;
		}
		return layoutID;
	}
	@Override
	protected void initViews(Context context, View parent){
		super.initViews(context, parent);
		// With the title bar turned off, the title_bar view is hidden; the null check allows
		// layouts without one.
		if(!settings.useTitleBar){
			View titleBarView = parent.findViewById(IdRes.title_bar);
			if(titleBarView != null)
				titleBarView.setVisibility(View.GONE);
		}
		
		Activity activity = (Activity) context;
		if( ! LoginManager.hasSavedLogin() ||  settings.loginMode  == 1){
			// A set login channel shows one button for that channel instead of the plugin grid;
			// its text is login_with_sns_format with the channel's localized name filled in.
			if(!TextUtils.isEmpty(Tools.getLoginChannel())){
				ImageView imageView = (ImageView)parent.findViewById(IdRes.sns_login_icon);
				
				TextView button = (TextView)parent.findViewById(IdRes.sns_login_button);
				
				button.setOnTouchListener(new ButtonTouchListener());
				
				Drawable icon = KTSNS.localizedIcon(activity, Tools.getLoginChannel(), "size_login",null );
				String name = KTSNS.localizedName(activity, Tools.getLoginChannel(),null);
				
				imageView.setImageDrawable(icon);
				String fromSNS = BasePage.getCurrentActivity().getString(string.login_with_sns_format);
				fromSNS = String.format(fromSNS, name);
				button.setText(fromSNS);
				
			}else{
				View infoButton = parent.findViewById(IdRes.terms_info_button);
				infoButton.setVisibility(View.VISIBLE);
				
				// Rotation decides the grid shape: 90 or 270 degrees counts as landscape, which
				// allows four columns instead of three and uses tighter spacing.
				int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
				boolean isLandscape = false;
				
				if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270){
					isLandscape = true;
				}
				
				int maxColNum = (!isLandscape) ?  3 :  4;

				// Region 0 selects the "China" plugin set for the authorize action; any other
				// region selects "International".
				boolean isForChina = SdkVersion.getRegion() == 0;
				
				ArrayList<KTPlugin> ktPlugins = KTSNS.pluginsWithActionSupported(activity, "authorize",(isForChina) ? "China" : "International",true);
				
				if(ktPlugins == null || ktPlugins.isEmpty()){
					//no SNS plugins: hide the SNS section
					View tv = parent.findViewById(IdRes.sns_title);
					tv.setVisibility(View.GONE);
				}else{
					GridView grid  = (GridView)parent.findViewById(IdRes.sns_grid);
					grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
					// Columns never exceed the plugin count, so two plugins in portrait give two
					// columns, not three.
					int colNum = Math.min(ktPlugins.size(), maxColNum);
					grid.setNumColumns(colNum);
					
					Resources resource = activity.getResources();
					int icon_width = resource.getDimensionPixelSize(dimen.sns_icon_width);
					
					// Spacing scales with the icon width: with a 90 px icon, portrait gives 60
					// horizontal and 22 vertical (integer division), and landscape gives 45 and
					// 15.
					int horizontalSpace = (!isLandscape) ? (2*icon_width/3) : icon_width/2;
					int verticalSpace = (!isLandscape) ? (icon_width/4) : (icon_width/6);
					
					//set gridView vertical padding
					grid.setVerticalSpacing(verticalSpace);
					ViewGroup parentView = (ViewGroup) grid.getParent();
					// The vertical spacing is also applied as top and bottom padding on the grid's
					// parent, so the gaps above and below match the gaps between rows.
					parentView.setPadding(0, verticalSpace, 0,verticalSpace);
					
					// The grid is sized to its icons plus the gaps between them: with 90 px icons
					// and 60 px gaps, three columns give 3*(60+90)-60 = 390 px, and a single
					// column still gets one gap, 90+60 = 150 px. Centering this fixed width
					// centers the icons.
					int width = (colNum > 1) ? (colNum*(horizontalSpace + icon_width) - horizontalSpace) : (icon_width + horizontalSpace);
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParam.gravity = Gravity.CENTER;
					
					grid.setLayoutParams(layoutParam);
					SnsPluginAdapter adapter = new SnsPluginAdapter(activity, ktPlugins);
					grid.setAdapter(adapter);
					
				}
			}
		}else{
			// the compact page logs in by name and password only: it offers no relogin
			parent.findViewById(IdRes.reloginTip).setVisibility(View.GONE);
			parent.findViewById(IdRes.reloginButton).setVisibility(View.GONE);
		}
		//set UserName
		EditText emailET = (EditText) parent.findViewById(IdRes.login_email);
		// The email field is prefilled with SessionManager's last user name when one is stored;
		// the null check covers layouts without the field.
		if(emailET != null){
			String username = SessionManager.getInstance().getLastUserName();
			if(!TextUtils.isEmpty(username)){
				emailET.setText(username);
			}
		}
		
	}
	
	/**
	 * Passes the chosen SNS type, this controller and the settings to SnsLoginHelper; the listener
	 * then reports the outcome.
	 */
	private void loginWithSns(final Context context,final String snsType){
		final Activity mActivity = (Activity) context;
		SnsLoginHelper.snsLogin(this, mActivity, snsType,new OperationListener() {
			
			@Override
			public void onResult(boolean isSuccess,final int errorCode, final String errorMsg) {
					// On success the model cache is cleared before the session is updated;
					// SessionManager then records the current user with snsType as the login kind,
					// and onLoginSuccess notifies the settings.
					if(isSuccess){
						ToastUtil.show(string.login_success);
						
						//clear  content cache
						ModelCacheManager.getInstance().clear();
						SessionManager.onLoginSuccess(mActivity);
						SessionManager.getInstance().onLogin(UserManager.getInstance().getCurUser(), snsType);
						onLoginSuccess(mActivity);
					}
					else{
						String msg = "";
						// Errors 150204 and 10101 get fixed localized messages; every other code
						// is turned into text by ErrorHelper from the code and the server message.
						if(errorCode == 150204){
							msg = mActivity.getString(string.sns_login_error);
						}
						else if(errorCode == 10101){
							msg = mActivity.getString(string.third_party_error);
						}else{
							msg = ErrorHelper.getErrorMessage(errorCode, errorMsg);
						}
						
						ToastUtil.show(msg);
					}
			}
		},settings);
	}
	
	/**
	 * Feeds the SNS grid one icon per plugin; tapping an icon starts loginWithSns with that
	 * plugin's name as the SNS type.
	 */
	class SnsPluginAdapter extends BaseAdapter{

		Context context;
		ArrayList<KTPlugin> plugins;
		public SnsPluginAdapter(Context context,
				ArrayList<KTPlugin> plugins) {
			super();
			this.context = context;
			this.plugins = plugins;
		}
		@Override
		public int getCount() {
			return (plugins == null) ? 0 : plugins.size();
		}

		@Override
		public Object getItem(int position) {
			return (plugins == null) ? null : plugins.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell plugins apart; position is what
			// identifies a plugin.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parentGroup) {
			// The name from getName(context) is both the key for the localized icon and the
			// snsType passed to login.
			final String snsType = plugins.get(position).getName(context);
			
			// A recycled convertView is reused as is, so the icon and click listener are set again
			// on every call; otherwise a reused cell would keep the previous plugin's icon and
			// target.
			View view = convertView;
			if(view == null){
				view = ((Activity) context).getLayoutInflater().inflate(LayoutRes.sns_grid_item,null);
			}
			ImageView iconView = (ImageView) view.findViewById(IdRes.sns_item_icon);
			Drawable sns_icon = KTSNS.localizedIcon(context, snsType, "medium",null );
			
			iconView.setImageDrawable(sns_icon);
			iconView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loginWithSns(context, snsType);
				}
			});
			return view;
		}
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		// The host context is cast to Activity and captured by the listeners below; dispatch is by
		// the clicked view's id.
		final Activity context = (Activity) getHostContext();
		int id = v.getId();
		if(id == IdRes.sns_login_button){
			loginWithSns(context, Tools.getLoginChannel());
		}else 
			if(id == IdRes.register_button){
				//jump to register panel
				SignUpController registerController = new SignUpController(context, settings, new RegisterListener() {
					
					@Override
					public void onResult(boolean isSuccess, int userState, Object data) {
						if(isSuccess)
							onLoginSuccess(context);
					}
				}, settings.useTitleBar);
		
				pushController(context, registerController);
			}else
				if(id == IdRes.login_submit){
					View contentView = getContentView();
					
					EditText email  = (EditText) contentView.findViewById(IdRes.login_email);
					final String emailStr = email.getEditableText().toString();
					EditText password  = (EditText) contentView.findViewById(IdRes.login_password);
					String passwordStr = password.getEditableText().toString();
					// Nothing is sent unless validateCredentials passes, and that method shows its
					// own toast when it fails.
					if(validateCredentials(context, emailStr, passwordStr)){
						// The wait dialog is dismissed first in the listener, on success and
						// failure alike.
						final WaitDialog waitDialog = new WaitDialog();
						waitDialog.show();
						SnsLoginHelper.emailLoginWithPage(this, context, emailStr, passwordStr,new OperationListener(){

							@Override
							public void onResult(boolean isSuccess,int errorCode, String errorMsg) {
								waitDialog.dismiss();
								if(isSuccess){
									ToastUtil.show(string.login_success);
									SessionManager.onLoginSuccess(context);
									// These are the same success steps as the SNS path, with
									// "email" as the login kind and without clearing the model
									// cache.
									SessionManager.getInstance().onLogin(UserManager.getInstance().getCurUser(), "email");
									onLoginSuccess(context);
								}else{
									String msg = "";
									if(errorCode == 10101){
										msg = context.getString(string.third_party_error);
									}else{
										msg = ErrorHelper.getErrorMessage(errorCode, errorMsg);
									}
									
									// Only 150202 counts toward the prompt. For example, a first
									// failure for a@x sets failCount to 1 and records lastEmail,
									// and a second failure for a@x reaches 2, shows
									// LoginPromptDialog instead of the toast and resets the count.
									// A failure for a different email records that email and shows
									// the toast but keeps the count, so the next failure for that
									// email already shows the prompt.
									if(errorCode == 150202){
										++failCount;
										if(emailStr.equals(lastEmail)){ //has same email
											if(failCount >= 2){
												LoginPromptDialog.showLoginPrompt(context, LoginController.this, settings);
												failCount = 0;
											}else{
												ToastUtil.show(msg);
											}
										}else{ //email changes
											lastEmail = emailStr;
											ToastUtil.show(msg);
										}
									}else{
										ToastUtil.show(msg);
									}
								}
							}
						});
					}
				}else
					if(id == IdRes.forgot_password_button){
						// The forgot-password button opens RegisterController, whose page requests
						// a reset email; it is pushed with pushController like sign-up.
						RegisterController registerController = new RegisterController(context, settings,settings.useTitleBar);
						pushController(context, registerController);
					}
					else
						if(id == IdRes.terms_info_button){
							// Terms are presented rather than pushed; TermsController closes
							// itself with closeDialog from its close button or on back.
							TermsController controller = new TermsController(context, context.getString(string.terms_text), settings);
							presentController(context, controller);
						}
	}

	@Override
	protected int[] getClickableIds() {
		// Lists the view ids handed to the base controller as clickable; onClick branches on these
		// ids.
		return new int[]{IdRes.sns_login_button,IdRes.sns_login_layout,IdRes.register_button,IdRes.login_submit, IdRes.forgot_password_button, IdRes.terms_info_button};
	}
	
	/**
	 * The email is checked first, and the method returns at once if it is empty, so at most one
	 * toast appears. Empty email or empty password both show account_or_password_empty. A password
	 * passes only if Tools.getTextLength gives 6 to 18 inclusive; a 5-character one shows
	 * password_length_format filled with 6 and 18.
	 */
	private boolean validateCredentials(Context context,String emailStr, String passwordStr){
		boolean result = true;
		Activity mActivity = (Activity) context;
		if( emailStr == null ||  emailStr.length() < 1){
			ToastUtil.show(string.account_or_password_empty);
			return false;
		}
		
		if( passwordStr == null || passwordStr.length() < 1){
			ToastUtil.show(string.account_or_password_empty);
			result = false;
		}else{
			if(Tools.getTextLength(passwordStr) >18 || Tools.getTextLength(passwordStr) < 6){
				String temp = mActivity.getString(string.password_length_format);
				ToastUtil.show(String.format(temp, 6, 18));
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Both the callback and the listener are told when present; getCurUser is assumed non-null
	 * after a successful login.
	 */
	private void onLoginSuccess(Context context){
		if(settings.loginCallback != null)
			settings.loginCallback.onLogin(context);
		
		// The listener receives true, the current user converted by toKTUser, and null.
		if(settings.loginListener != null){
			settings.loginListener.onLoginResult(true, UserManager.getInstance().getCurUser().toKTUser(), null);
		}
	}


	@Override
	public void onBack(Context context) {

	}
	@Override
	protected int getTheme() {
		return settings.theme;
	}
	@Override
	protected void applySkin(Context context, View view, int theme) {
		// Only theme 1 restyles anything; with other values the layout keeps its own look.
		if(theme == 1){
			// Fields and buttons are restyled only when no login channel is set. The last argument
			// to LoginManager.applySkin differs by widget: 0 for the two text fields, 1 for the
			// submit button and 3 for the register text. The image buttons are null-checked
			// because not every layout has them.
			if(TextUtils.isEmpty(Tools.getLoginChannel())){
				View emailET = view.findViewById(IdRes.login_email);
				
				LoginManager.applySkin(context, emailET, theme, 0);
				
				View passwordET = view.findViewById(IdRes.login_password);
				LoginManager.applySkin(context, passwordET , theme, 0);
				
				View loginBtn = view.findViewById(IdRes.login_submit);
				LoginManager.applySkin(context, loginBtn, theme, 1);
				
				View registerBtn = view.findViewById(IdRes.register_text);
				LoginManager.applySkin(context, registerBtn, theme, 3);
				
				ImageView infoBtn = (ImageView) view.findViewById(IdRes.terms_info_button);
				if(infoBtn != null)
					infoBtn.setImageResource(drawable.info_dark);
				
				ImageView forgetBtn = (ImageView) view.findViewById(IdRes.forgot_password_button);
				if(forgetBtn != null)
					forgetBtn.setImageResource(drawable.forgot_password_dark);
				
				ImageView linkImg = (ImageView) view.findViewById(IdRes.link_arrow);
				if(linkImg != null)
					linkImg.setImageResource(drawable.link_arrow_dark);
			}
			
			// The kt_logo swap applies under theme 1 whether or not a channel is set.
			ImageView ktlogo = (ImageView) view.findViewById(IdRes.kt_logo);
			if(ktlogo != null)
				ktlogo.setImageResource(drawable.kt_logo_dark);
			
		}
		
	}

	
}
