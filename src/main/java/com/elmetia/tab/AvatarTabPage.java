/*
 * Keeps the avatar shown in a tab indicator in step with the current user. The constructor
 * registers for the login-status notification and for ReplyCache and ModelCacheManager changes,
 * and destroy removes all three registrations. Changes arrive in two ways: at once through the
 * listener callbacks and update, or later when TabManager.refreshTabs calls refresh, which polls
 * for pending changes. Every path ends in setAvatar, which falls back to a bundled default image
 * and draws a circular, white-bordered bitmap. When the user logs out, init puts the plain
 * inactive icon back.
 */
package com.elmetia.tab;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.bitmap.BitmapLoadCallback;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.callback.TabCallback;
import com.elmetia.core.AvatarHolder;
import com.elmetia.core.AppContext;
import com.elmetia.core.LoginStatus;
import com.elmetia.login.LoginManager;
import com.elmetia.res.R;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.user.DataChange;
import com.elmetia.user.ImageLoaderHolder;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.ReplyCache;
import com.elmetia.user.UserManager;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的页Page
 * 
 */
public class AvatarTabPage extends TabPage implements ReplyCache.ReplyCacheListener,
		ModelCacheManager.UserChangeListener, Observer {

	/**
	 * The registrations made here are held by singletons, so destroy must run when the tab is
	 * discarded or this page stays referenced and keeps receiving callbacks.
	 */
	public AvatarTabPage(Activity activity, ViewGroup indicator,
			TabCallback callback) {
		super(activity, indicator);
		this.callback = callback;
		// This name must match the string compared in update, or login changes are ignored.
		NotificationCenter.addObserver(this,
				"elmetia.notification.account.loginstatuschanged");
		ReplyCache.getInstance().addListener(this);
		ModelCacheManager.getInstance().addListener(this);
	}

	private TabCallback callback;

	/**
	 * Polls pending changes kept for this listener. A ReplyCache change only redraws from whatever
	 * AvatarHolder currently holds. A model change goes through onUserDataChanged, so it follows
	 * the same rules as a direct callback.
	 */
	@Override
	protected void refresh() {
		UserManager.getInstance().removeListener(this);

		DataChange changes = ReplyCache.getInstance().pollChanges(
				AvatarTabPage.this);
		if (changes != null) {
			setAvatar(AvatarHolder.getInstance().getAvatar());
		}

		// 用户信息改变时回调
		DataChange changes2 = ModelCacheManager.getInstance().pollChanges(
				AvatarTabPage.this);
		if (changes2 != null) {
			onUserDataChanged(changes2);
		}

	}

	/**
	 * 头像更新逻辑
	 */
	@Override
	public void onLeave() {
		// TabManager.leaveAllTabs calls this on every tab during each switch and restore. It does
		// nothing while no user is logged in, and an empty headUrl shows the default avatar.
		if(UserManager.getInstance().getCurUser()!=null){
			// switchToTab updates currentIndex before calling leaveAllTabs, so "current" here
			// means the tab being switched to. When it is not this tab, a successful load also
			// fires the callback.
			if (TabManager.getInstance().getCurrentIndex() == tabIndex) {	
				if (!TextUtils.isEmpty(((UserManager.getInstance()
						.getCurUser()).headUrl))) {
					ImageLoaderHolder.init();
					
					ImageLoaderHolder
							.getBitmapLoader()
							.loadBitmap(ImageDisplayer.buildThumbnailUrl(UserManager
											.getInstance().getCurUser().headUrl, 120,
											120), new BitmapLoadCallback() {
						
									@Override
									public void onLoadStarted() {
									}

									@Override
									public void onLoaded(Bitmap bitmap) {
										// A failed load gives null and leaves the previous image
										// in place.
										if (bitmap != null) {
											setAvatar(bitmap);
										}
									}
								});
				}else{
					setAvatar(null);
				}
			} else {
				if (!TextUtils.isEmpty(((UserManager.getInstance()
						.getCurUser()).headUrl))) {
					ImageLoaderHolder.init();
					
					ImageLoaderHolder
							.getBitmapLoader()
							.loadBitmap(ImageDisplayer.buildThumbnailUrl(UserManager
											.getInstance().getCurUser().headUrl, 120,
											120), new BitmapLoadCallback() {
								
									@Override
									public void onLoadStarted() {
									}

									@Override
									public void onLoaded(Bitmap bitmap) {
										if (bitmap != null) {
											setAvatar(bitmap);
											// The callback is optional, and a null one is skipped.
											if (callback != null) {
												callback.onCallback();
											}
										}

									}
								});
				}else{
					setAvatar(null);
				}
			}
		}
	}

    @Override
	public boolean onUserStatusChanged(LoginStatus status) {
		View bubble = indicator.findViewById(R.id.kt_bubble);
		if (status.isLoggedIn()) {
			bubble.setVisibility(View.VISIBLE);
		} else {
			bubble.setVisibility(View.GONE);
		}

		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onUserDataChanged(DataChange changes) {
		if (UserManager.getInstance().getCurUser() != null) {
			Bitmap bmp = null;
			// A bitmap under "avatar" in the change data is used as is. Only when it is absent is
			// the avatar reloaded from the user's URL.
			if (changes != null) {
				HashMap<String, Object> data = (HashMap<String, Object>) changes.data;
				if (data != null) {
					bmp = (Bitmap) data.get("avatar");
				}
			}
			if (bmp != null) {
				setAvatar(bmp);
			} else {
				// Whether or not this tab is current, the same 120x120 thumbnail is loaded and
				// set, or the default when headUrl is empty. Neither branch calls the callback,
				// unlike onLeave.
				if (TabManager.getInstance().getCurrentIndex() == tabIndex) {
					if (!TextUtils.isEmpty(UserManager.getInstance()
							.getCurUser().headUrl)) {
						ImageLoaderHolder.init();
						
						ImageLoaderHolder
								.getBitmapLoader()
								.loadBitmap(ImageDisplayer.buildThumbnailUrl(UserManager
												.getInstance().getCurUser().headUrl,
												120, 120),
										new BitmapLoadCallback() {
					
											@Override
											public void onLoadStarted() {
											}
					
											@Override
											public void onLoaded(Bitmap bitmap) {
												if (bitmap != null) {
													setAvatar(bitmap);
												}
					
											}
										});
					}else{
						setAvatar(null);
					}
				} else {
					String url = (UserManager.getInstance()
							.getCurUser()).headUrl;
					if (!TextUtils.isEmpty(url)) {
						String urlScaled = ImageDisplayer.buildThumbnailUrl(url, 120,
								120);
						ImageLoaderHolder.init();
						
						ImageLoaderHolder.getBitmapLoader().loadBitmap(urlScaled,
								new BitmapLoadCallback() {
				
									@Override
									public void onLoadStarted() {
									}
				
									@Override
									public void onLoaded(Bitmap bitmap) {
										if (bitmap != null) {
											setAvatar(bitmap);
										}
									}
								});
						
					}else{
						setAvatar(null);
					}
				}
			}
		}
		return false;
	}

	// 设置Tab上头像
	public void setAvatar(Bitmap img) {
		Context context = AppContext.getContext();
		Resources res = context.getResources();
		if (img == null) {
			img = BitmapFactory.decodeResource(res, R.drawable.kpl_user_avatar_male_big);
		}

		if (indicator != null) {
			ImageView iv = (ImageView) indicator.findViewById(R.id.kt_imageView);
			if (iv != null) {
				int width = res.getDimensionPixelSize(R.dimen.kp_inc_tab_item_width);
				int height = res.getDimensionPixelSize(R.dimen.kp_inc_tab_item_height);

				int size = (int) (0.8f * Math.min(width, height));

				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) iv
						.getLayoutParams();
				if (lp == null) {
					lp = new android.widget.FrameLayout.LayoutParams(size,
							size);
				} else {
					lp.width = size;
					lp.height = size;
				}

				iv.setLayoutParams(lp);

				Bitmap circleAvatar = BitmapUtil.createCircleBitmapWithBorder(img, 2,
						Color.WHITE);
				// FIT_XY stretches the circular bitmap to the square size set above.
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageBitmap(circleAvatar);

			}
		}

	}

	// 重新初始化Tab上头像
	public void init() {
		ImageView iv = (ImageView) indicator.findViewById(R.id.kt_imageView);
		if (iv != null) {
			Context context = AppContext.getContext();
			Resources res = context.getResources();
			int width = res.getDimensionPixelSize(R.dimen.kp_tab_item_icon_width);
			int height = res.getDimensionPixelSize(R.dimen.kp_tab_item_icon_height);
			android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) iv
					.getLayoutParams();
			if (lp == null) {
				lp = new android.widget.FrameLayout.LayoutParams(width, height);
			} else {
				lp.width = width;
				lp.height = height;
			}
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.CENTER);
			iv.setImageResource(R.drawable.kpl_algorithm_icon_user_inactive);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof Notification) {
			Notification n = (Notification) data;
			if ("elmetia.notification.account.loginstatuschanged".equals(n.name)) {
				if (LoginManager.isLoggedIn()) {
					if (!TextUtils.isEmpty(UserManager.getInstance()
							.getCurUser().headUrl)) {
						ImageLoaderHolder.init();
						
						ImageLoaderHolder
								.getBitmapLoader()
								.loadBitmap(ImageDisplayer
												.buildThumbnailUrl(
														UserManager
																.getInstance()
																.getCurUser().headUrl,
														120, 120),
										new BitmapLoadCallback() {
					
											@Override
											public void onLoadStarted() {
											}
					
											@Override
											public void onLoaded(Bitmap bitmap) {
												if (bitmap != null) {
													setAvatar(bitmap);
												}
											}
										});
					}else{
						setAvatar(null);
					}
				} else {
					init();
				}
			}
		}
	}

	/**
	 * Removes the three registrations made in the constructor before handing over to the base
	 * class.
	 */
	@Override
	public void destroy() {
		NotificationCenter.removeObserver(this);
		ReplyCache.getInstance().removeListener(this);
		ModelCacheManager.getInstance().removeListener(this);
		super.destroy();
	}

}
