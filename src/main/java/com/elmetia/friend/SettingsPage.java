/*
 * Builds and runs the account settings screen, where the user sees their profile fields and can
 * edit avatar, gender, password, email and nickname, open the privacy policy or log out. bindViews
 * fills every view from the current user and is used for the first layout and for each later
 * refresh. Refreshes come through onUserDataChanged, which is reached from ModelCacheManager
 * change notifications and from changes polled in onDisplayed. The pageView kept by the first bind
 * is reused for those refreshes. Network edits go through GameApi with AuthCheckListener wrappers;
 * their responses return to the UI thread, save the user locally and raise a change notification
 * that rebinds this page.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotec.notification.Notification;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.DateUtil;
import com.lanvotec.util.bitmap.BitmapLoadCallback;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.activity.GetPhotoActivity;
import com.elmetia.activity.PhotoCallback;
import com.elmetia.activity.PhotoResult;
import com.elmetia.api.GameApi;
import com.elmetia.auth.AuthCheckListener;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.core.CoreManager;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.ConfirmDialogs;
import com.elmetia.dialog.SnsLoginHelper;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.Content;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.open.LanvotecFeatureManager;
import com.elmetia.res.R;
import com.elmetia.tab.AvatarTabPage;
import com.elmetia.tab.TabManager;
import com.elmetia.tab.TabPage;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.tools.PopupMenuHelper;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.user.DataChange;
import com.elmetia.user.ImageLoaderHolder;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.UserManager;
import com.elmetia.widget.ButtonTouchListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Observable;

/**
 * 设置页面
 */
public class SettingsPage extends BasePage implements CompoundButton.OnCheckedChangeListener, ModelCacheManager.UserChangeListener {
	/**
	 * Root view from the first bind; onUserDataChanged rebinds against it, so a refresh before
	 * initContentView has run has no view to work on.
	 */
	private View pageView;

	public SettingsPage(boolean isSubPage) {
		super(isSubPage);
		// Registered at construction and removed in onPreClose, so change notifications reach this
		// page for its whole life, not only while it is displayed.
		ModelCacheManager.getInstance().addListener(this);
	}

	@Override
	protected void initFields() {
	}

	@Override
	protected int getLayoutId() {
		return R.LayoutRes.settingsPage;
	}

	@Override
	protected void initContentView(View view) {
		if (!isClosed()) {
			// The first bind passes true so the avatar is loaded from its URL; later binds pass
			// false and take the avatar from the change data instead.
			bindViews(view, true, null);
		}
	}

	/**
	 * Fills every row from UserManager's current user and attaches touch feedback; safe to call
	 * repeatedly because each call only sets text, visibility and listeners. bFirst picks how the
	 * head image is filled, and map carries optional change data keyed by name.
	 */
	private void bindViews(View view, boolean bFirst, HashMap<String, Object> map) {
		if (pageView == null)
			pageView = view;
		View logoutBt = view.findViewById(R.IdRes.logoutButton);
		View nicknameArrow = view.findViewById(R.IdRes.nicknameArrow);
		if (nicknameArrow != null){
			// The same feature flag also decides, in getClickViewIds, whether the nickname row is
			// clickable, so the arrow shows exactly when the row responds.
			boolean hasFeature = LanvotecFeatureManager.hasFeature(65536L);
			nicknameArrow.setVisibility(hasFeature? View.VISIBLE : View.GONE);
		}
		UserProfile curUser = UserManager.getInstance().getCurUser();
		
		View viewusername = view.findViewById(R.IdRes.usernameItem);
		if (viewusername != null) {
			boolean visible = !TextUtils.isEmpty(curUser.username);
			viewusername.setVisibility(visible? View.VISIBLE : View.GONE);
			if (visible ){
				TextView tv = (TextView) view.findViewById(R.IdRes.usernameText);
				if (tv != null) 
					tv.setText(curUser.username);
			}
		}
		
		Activity mActivity = getCurrentActivity();
		TextView textViewName = (TextView) view.findViewById(R.IdRes.nicknameText);
		textViewName.setText(curUser.nickname);
		TextView tv = (TextView) view.findViewById(R.IdRes.genderText);
		// Gender codes follow updateGender and openGenderMenu: 1 shows male, 2 shows female, and
		// any other value, such as 0, shows not set.
		if (curUser.gender == 1) {
			tv.setText(mActivity.getString(R.StringRes.genderMale));
		} else if (curUser.gender == 2) {
			tv.setText(mActivity.getString(R.StringRes.genderFemale));
		} else {
			tv.setText(mActivity.getString(R.StringRes.notSet));
		}
		view.findViewById(R.IdRes.genderItem).setOnClickListener(this);
		view.findViewById(R.IdRes.privacyPolicyItem).setOnClickListener(this);
		view.findViewById(R.IdRes.privacyPolicyItem).setOnTouchListener(new ButtonTouchListener());
		TextView passdStatus = (TextView) view.findViewById(R.IdRes.passwordStatus);
		// isPasswordSet treats any positive passwordSet count as set, so 0 or a negative value
		// shows not set.
		if (isPasswordSet()) {
			passdStatus.setText(mActivity.getResources().getString(R.StringRes.passwordSet));
		} else {
			passdStatus.setText(mActivity.getResources().getString(R.StringRes.notSet));
		}
		TextView emailStatus = (TextView) view.findViewById(R.IdRes.emailStatus);
		LinearLayout emailFlag = (LinearLayout) view.findViewById(R.IdRes.emailFlag);
		if (hasEmail()) {
			view.findViewById(R.IdRes.emailNotice).setVisibility(View.GONE);
			emailStatus.setText(curUser.email);
			emailFlag.setVisibility(View.GONE);
			TextView tv2 = (TextView) view.findViewById(R.IdRes.emailText);
			tv2.setText(mActivity.getResources().getString(R.StringRes.emailLinked));
		} else {
			view.findViewById(R.IdRes.emailNotice).setVisibility(View.VISIBLE);
			emailFlag.setVisibility(View.VISIBLE);
			emailStatus.setText(mActivity.getResources().getString(R.StringRes.emailUnlinked));
			TextView tv2 = (TextView) view.findViewById(R.IdRes.emailText);
			// With no linked email but a pending one, the label switches to the linked text while
			// the status still reads unlinked.
			if(Tools.getPendingEmail()!= null){
				tv2.setText(mActivity.getResources().getString(R.StringRes.emailLinked));
			}else {
				tv2.setText(mActivity.getResources().getString(R.StringRes.linkEmail));
			}			
		}
		final ImageView headImage = (ImageView) view.findViewById(R.IdRes.headImage);
		// On the first bind a default avatar is shown at once and replaced only if a head URL
		// exists and the 60x60 thumbnail loads; failed loads keep the default.
		if (bFirst) {
			headImage.setImageResource(R.DrawableRes.defaultAvatar);
			if (!TextUtils.isEmpty(curUser.headUrl)) {
				String url = ImageDisplayer.buildThumbnailUrl(curUser.headUrl, 60, 60);
				ImageLoaderHolder.getBitmapLoader().loadBitmap(url, new BitmapLoadCallback() {
					@Override
					public void onLoadFailed() {
					}

					@Override
					public void onLoaded(Bitmap bitmap) {
						// The load finishes asynchronously, so the page may have closed in the
						// meantime; the isClosed check stops it from writing to a view that is no
						// longer shown.
						if (bitmap != null && !isClosed()) {
							headImage.setImageBitmap(bitmap);
						}
					}
				});
			}
		} else {
			// On refresh the image changes only when the change data holds a Bitmap under
			// "avatar", the key the avatar upload in onClick puts there; otherwise the current
			// image stays.
			if (null != map) {
				Bitmap image = (Bitmap) map.get("avatar");
				if (null != image)
					headImage.setImageBitmap(image);
			}
		}

		CheckBox cbx = (CheckBox) view.findViewById(R.IdRes.receiveNewStatusCheckbox);
		// The listener is attached before setChecked, so when the stored value differs from the
		// box, onCheckedChanged fires and saves that same value back to the login user.
		cbx.setOnCheckedChangeListener(this);
		
		UserProfile user =  LoginManager.getCurrentUser();
		if (user!=null) {
			cbx.setChecked(user.receiveNewStatus);
		}

		View item = view.findViewById(R.IdRes.headImageItem);
		View pass = view.findViewById(R.IdRes.passwordItem);
		View email = view.findViewById(R.IdRes.setEmailItem);
		View nickName = view.findViewById(R.IdRes.nicknameItem);
		View gender = view.findViewById(R.IdRes.genderItem);
		// Quick-login accounts get no logout button or username row, and the password row is shown
		// only once an email is linked.
		if (LoginManager.isQuickLogin()) {			
			logoutBt.setVisibility(View.GONE);
			viewusername.setVisibility(View.GONE);
			if(hasEmail()){
				pass.setVisibility(View.VISIBLE);				
			}else{
				pass.setVisibility(View.GONE);
			}
		}
		gender.setOnTouchListener(new ButtonTouchListener());
		nickName.setOnTouchListener(new ButtonTouchListener());
		item.setOnTouchListener(new ButtonTouchListener());
		pass.setOnTouchListener(new ButtonTouchListener());
		email.setOnTouchListener(new ButtonTouchListener());
	}

	@Override
	protected void onFirstShow() {
	}

	@Override
	public void onDisplayed() {
		super.onDisplayed();
		UserManager.getInstance().registerListener(this);
		// Catches up on changes recorded while the page was hidden; a null result means nothing
		// changed and no rebind happens.
		DataChange dc = ModelCacheManager.getInstance().pollChanges(this);
		if (dc != null) {
			onUserDataChanged(dc);
		}
	}

	@Override
	public void onVisibilityChanged(boolean isDisplay) {
	}

	@Override
	protected void onViewCreated(Activity activity, View view) {
		Activity mActivity = getCurrentActivity();
		TitleBarInfo info = getTitleBarInfo();
		info.title = mActivity.getString(R.StringRes.settingsTitle);
		setTitleBarInfo(info);
	}

	private boolean hasEmail() {
		String email = UserManager.getInstance().getCurUser().email;
		return !TextUtils.isEmpty(email);
	}

	private boolean isPasswordSet() {
		int pass = UserManager.getInstance().getCurUser().passwordSet;
		// Positive count means a password exists; zero or below means it does not.
		return (pass > 0);
	}

	@Override
	protected void onPreClose() {
		super.onPreClose();
		// Flags the profile page to refresh, since edits made here may have changed what it shows.
		UserProfilePage.needsRefresh = true;
		try {
			ModelCacheManager.getInstance().removeListener(this);
		} catch (Exception e) {
			KTLog.e("YpSettingsPage", "onPageClosed failed", e);
		}

	}

	@Override
	public boolean onUserDataChanged(DataChange dc) {
		HashMap<String, Object> map = null;
		// A null DataChange, or one without data, still rebinds the page, just with no avatar
		// bitmap to apply.
		if (null != dc)
			map = (HashMap<String, Object>) dc.data;
		bindViews(pageView, false, map);
		return false;
	}

	@Override
	public int[] getClickViewIds() {
		// Both lists are the same except for nicknameItem, which is included only when the feature
		// flag is present.
		if (LanvotecFeatureManager.hasFeature(65536L)){
			return new int[] { R.IdRes.receiveNewStatusItem, R.IdRes.footerItem, R.IdRes.headImageItem, R.IdRes.passwordItem, 
					R.IdRes.setEmailItem, R.IdRes.logoutButton, R.IdRes.genderText, R.IdRes.nicknameItem };
		}else{
			return new int[] { R.IdRes.receiveNewStatusItem, R.IdRes.footerItem, R.IdRes.headImageItem, R.IdRes.passwordItem, 
					R.IdRes.setEmailItem, R.IdRes.logoutButton, R.IdRes.genderText };
		}
	}
	
	/**
	 * Sends a copy of the current user with the new gender and headUrl cleared, so the request
	 * carries no avatar URL, and passes null for both image arguments. The local user changes only
	 * after the server reports success.
	 */
	private void updateGender(final int gender) {
		final Activity activity = getCurrentActivity();
		startLoading();
		final UserProfile curUser = UserManager.getInstance().getCurUser();	
		UserProfile um = curUser.copy();
		um.headUrl = null;
		um.gender = gender;	
		AuthCheckListener listener = new AuthCheckListener(this, new ResponseListener() {

			@Override
			public void onResponse(final ResponseObject response) {
				// Responses that arrive after the page closed are dropped; the loading indicator
				// is then left to the closed page.
				if (isClosed())
					return;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						stopLoading();
						if (response.isSuccess()) {
							// The new gender is written both to the user captured at the start and
							// to the current user fetched now, so both show the change even if
							// UserManager replaced its object during the request.
							curUser.gender = gender;
							UserProfile loginUser = UserManager.getInstance().getCurUser();
							loginUser.gender = gender;
							UserManager.getInstance().saveUser(loginUser);
							// Notifies with no DataChange, so the rebind that follows keeps the
							// current avatar and only refreshes text fields.
							ModelCacheManager.getInstance().notifyChanged();
							ToastUtil.show(R.StringRes.profileUpdated);
						} else {
							KTLog.d("YpSettingsPage", "setEvent.netUserAccountModifyprofile failed, errorCode = " + response.getErrorCode());
							String err = null;
							// Error code 150105 is handled as a ban: an extra of "0" gives the
							// permanent-ban text, and any other extra is read as seconds, so
							// "1500" becomes 1500000 ms for the Date shown in the ban-until text.
							// A non-numeric extra would make parseLong throw.
							if (response.getErrorCode() == 150105) {
								if ("0".equals(response.getErrorExtra())) {
									err = activity.getString(R.StringRes.accountBannedForever);
								} else {
									long times = Long.parseLong(response.getErrorExtra()) * 1000;
									Date date = new Date(times);
									String template = activity.getString(R.StringRes.accountBannedUntil);
									err = String.format(template, DateUtil.formatDate(activity, date));
								}
							} else {
								err = ErrorHelper.getErrorMessage(response);
							}
							ToastUtil.show(err);
						}
					}
				});
			}
		}) {
			@Override
			public void onAuthFailed() {
				stopLoading();
			}
		};
		GameApi.getInstance().updateProfileAvatar("" + BaseInfo.gameId, um, null, null, listener);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		final Activity activity = getCurrentActivity();
		final UserProfile curUser = UserManager.getInstance().getCurUser();
		if (id == R.IdRes.headImageItem) {
			Intent intent = new Intent();
			intent.setClass(activity, GetPhotoActivity.class);
			intent.putExtra("need_crop", true);
			// The picker reports back through the static PhotoResult.callback, so this callback
			// must be set before the activity starts; need_crop asks it for a cropped image.
			PhotoResult.callback = new PhotoCallback() {

				@Override
				public void onPhotoSelected(final Bitmap bm, String url) {
					// A null bitmap means nothing was picked, and no upload is made.
					if (null != bm) {
						UserProfile um = curUser.copy();
						AuthCheckListener listener = new AuthCheckListener(SettingsPage.this, new ResponseListener() {

							@Override
							public void onResponse(final ResponseObject response) {
								if (isClosed())
									return;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (response.isSuccess()) {
											// Only the headUrl from the server reply is copied
											// into the saved user; other fields of the reply are
											// ignored.
											UserProfile user = (UserProfile) response.getData();
											UserProfile loginUser = UserManager.getInstance().getCurUser();
											loginUser.headUrl = user.headUrl;
											UserManager.getInstance().saveUser(loginUser);
											DataChange dc = new DataChange();
											HashMap<String, Object> map = new HashMap<String, Object>();
											// The picked bitmap goes into the change under
											// "avatar", so bindViews shows it at once without
											// fetching the new URL.
											map.put("avatar", bm);
											dc.data = map;
											ModelCacheManager.getInstance().notifyChanged(dc);
											ToastUtil.show(R.StringRes.profileUpdated);
										} else {
											KTLog.d("YpSettingsPage", "setEvent.netUserAccountModifyprofile failed, errorCode = " + response.getErrorCode());
											String err = null;
											if (response.getErrorCode() == 150105) {
												if ("0".equals(response.getErrorExtra())) {
													err = activity.getString(R.StringRes.accountBannedForever);
												} else {
													long times = Long.parseLong(response.getErrorExtra()) * 1000;
													Date date = new Date(times);
													String template = activity.getString(R.StringRes.accountBannedUntil);
													err = String.format(template, DateUtil.formatDate(activity, date));
												}
											} else {
												err = activity.getString(R.StringRes.avatarUploadFailed);
											}
											// Any message from ErrorHelper replaces the ban or
											// upload-failed text built above, so those are shown
											// only when it returns nothing.
											String tip = ErrorHelper.getErrorMessage(response);
											if (!TextUtils.isEmpty(tip)) {
												err = tip;
											}

											ToastUtil.show(err);
										}
									}
								});
							}
						}) {
							@Override
							public void onAuthFailed() {
							}
						};
						// The bitmap is sent as JPEG data through the same profile update call
						// that updateGender uses, along with an unmodified copy of the user.
						GameApi.getInstance().updateProfileAvatar("" + BaseInfo.gameId, um, null, BitmapUtil.bitmapToJpeg(bm), listener);
					}
				}
			};
			activity.startActivity(intent);
		} else if (id == R.IdRes.passwordItem) {
			// The password row opens request 0 when a password exists and request 3 when none
			// does.
			if (isPasswordSet()) {
				PageRequest request = new PageRequest(0);
				goNextPage(request);
			} else {
				PageRequest request = new PageRequest(3);
				goNextPage(request);
			}
		} else if (id == R.IdRes.setEmailItem) {
			// Once an email is linked, tapping the email row does nothing.
			if (!hasEmail()) {
				PageRequest request = new PageRequest(2);
				goNextPage(request);
			}
		} else if (id == R.IdRes.logoutButton) {
			// Without a linked email the user must confirm logout in a dialog; with one, logout
			// runs at once.
			if (!hasEmail()) {
				ConfirmDialogs.showConfirmDialog(activity, this, R.LayoutRes.logoutConfirmDialog, R.StringRes.logoutDialogTitle, R.StringRes.logoutDialogConfirm, R.StringRes.logoutDialogCancel);
			} else {
				TabManager manager = TabManager.getInstance();
				TabPage tabPage = manager.findTab(AvatarTabPage.class);
				((AvatarTabPage) tabPage).init();
				UserManager.getInstance().logout();
				close();
				CoreManager.getInstance().setLoggedIn(false);
				SessionManager.getInstance().clearSession();
			}
		} else if (id == R.IdRes.genderItem) {
			openGenderMenu();
		} else if (id == R.IdRes.privacyPolicyItem) {
			openPrivacyPolicy(activity);
		}else if (id == R.IdRes.nicknameItem) {
			PageRequest request = new PageRequest(1);
			goNextPage(request);
		}
	}

	private void openPrivacyPolicy(final Context context) {
		startLoading();
		GameApi.getInstance().getPrivacyPolicy("" + BaseInfo.gameId, new ResponseListener() {

			@Override
			public void onResponse(final ResponseObject response) {
				if (isClosed())
					return;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopLoading();
						if (response.isSuccess()) {
							Content detail = (Content) response.getData();
							TermsPage page = new TermsPage(detail.getText());
							goNextPage(page);
						} else {
							KTLog.d("YpSettingsPage", "setEvent.netUserAccountPrivacypolicy failed, errorCode = " + response.getErrorCode());
						}
					}
				});
			}
		});
	}

	private void openGenderMenu() {
		// The menu opens only if ensureLoggedIn returns true.
		if (SnsLoginHelper.ensureLoggedIn(this)) {
			final UserProfile curUser = UserManager.getInstance().getCurUser();
			PopupMenuHelper.show(getCurrentActivity(), CoreContext.getContainer().findViewById(R.IdRes.popupAnchor), this, false, true, new PopupMenuHelper.OnItemSelectedListener() {
				@Override
				public void onItemSelected(int action, String name) {
					// Actions 1 and 2 send an update only when the gender differs from the current
					// one; any other action always sends gender 0, even if it is already 0.
					if (action == 1) {
						if (curUser.gender != 1)
							updateGender(1);
					} else if (action == 2) {
						if (curUser.gender != 2)
							updateGender(2);
					} else {
						updateGender(0);
					}
				}
			});
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id==R.IdRes.receiveNewStatusCheckbox) {
			// The choice is stored on the login user only while logged in; otherwise the box
			// changes on screen but nothing is saved.
			if (LoginManager.isLoggedIn()) {
				UserProfile user =  LoginManager.getCurrentUser();
				user.receiveNewStatus = isChecked;
				LoginManager.saveLoginUser(AppContext.getContext(), user);
			}
		}		
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof Notification) {
			Notification notification = (Notification) data;
			// Only a notification carrying exactly this name is acted on; other notifications and
			// non-Notification data are ignored.
			if ("com.elmetia.notification.usertoken.expired".equals(notification.name)) {
				PageUtils.handleUserTokenExpired(this, 1);
			}
		}
		
	}

}
