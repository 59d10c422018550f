/*
 * Runs the account login flows against GameApi and turns their results into navigation, toasts and
 * OperationListener callbacks. Each flow records a login type in SessionManager first, then sends
 * a request whose response is posted to the activity's UI thread before any handling.
 * handleLoginResponse stores the returned UserProfile as the current user. When the profile has no
 * nickname, it instead fetches the SNS profile through loadSnsUserInfo and uploads it with
 * updateSnsProfile. Navigation depends on the parent object: a BasePage gets pages pushed, and a
 * ControllerHost gets controllers.
 */
package com.elmetia.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.plugin.KTPluginExecutor;
import com.lanvotec.plugin.sns.KTSNS;
import com.lanvotec.plugin.sns.KTSNSAccount;
import com.lanvotec.plugin.sns.KTSNSUser;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.bitmap.BitmapLoadCallback;
import com.lanvotec.util.bitmap.BitmapOptions;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.api.GameApi;
import com.elmetia.controller.ControllerHost;
import com.elmetia.controller.LoginController;
import com.elmetia.controller.SnsNicknameController;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.core.SessionManager;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.LoginPage;
import com.elmetia.friend.SnsNicknamePage;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.StringRes;
import com.elmetia.sns.SnsAuthListener;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.OperationListener;
import com.elmetia.user.RegisterListener;
import com.elmetia.user.UserManager;

import java.util.LinkedHashMap;

public class SnsLoginHelper
{
    /**
     * Returns true only when a current user exists. With no user it opens the login page and
     * returns false, and a null parent returns false without doing anything.
     */
    public static boolean ensureLoggedIn(BasePage parentPage)
    {
        if (parentPage != null)
        {
            if (UserManager.getInstance().getCurUser() == null)
            {
                showLoginPage(parentPage);
            }
            else
            {
                return true;
            }
        }

        return false;

    }
    
    /**
     * A parent of any other type gets no login screen.
     */
    public static void showLoginPage(Object parentPage){
    	if(parentPage instanceof BasePage){
    		 LoginPage childPage = new LoginPage(false, new LoginSettings());
             ((BasePage)parentPage).goNextPage(childPage);
    	}else if(parentPage instanceof ControllerHost){
    		// The application context from AppContext is used for both the controller and the
    		// present call.
    		Context con = AppContext.getContext();
    		LoginController controller = new LoginController(AppContext.getContext() ,null);
			((ControllerHost)parentPage).presentController(con ,controller);
    	}

    }
    
    /**
     * Authorizes with the SNS first, then logs in by the SNS id on the server (loginBySns); a
     * failed response leads to nickname setup for a new account.
     */
    public static void snsLogin(final Object parentPage , final Activity activity, final String ypSnsType, final OperationListener listener, final LoginSettings settings)
    {
        // The login type is recorded before authorization starts, so it is set even if
        // authorization later fails.
        SessionManager.getInstance().setLoginType("type_sns");

        authorizeSns(parentPage, activity, ypSnsType, new SnsAuthListener() {

            @Override
            public void onAuthorized(final String snsUid, String token)
            {
                // A null token is reported to the listener as a failure with error code -1.
                if (token != null)
                {

                    GameApi.getInstance().loginBySns("" + BaseInfo.gameId, ypSnsType, snsUid,
                            new ResponseListener()
                    {

                        @Override
                        public void onResponse(final ResponseObject responseObject)
                        {
                            // The response is handled on the UI thread because every branch below
                            // pushes pages, shows toasts or calls the listener.
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (responseObject.isSuccess())
                                    {
                                    	// The SNS type and uid go along so that a profile without
                                    	// a nickname can be filled from that SNS account.
                                    	handleLoginResponse(
                                                activity ,responseObject, ypSnsType, snsUid, listener);
                                    }
                                    else
                                    {
                                        // Fetching the SNS profile needs both the uid and the SNS
                                        // type; without them the server's failure goes straight to
                                        // the listener.
                                        if (snsUid != null && ypSnsType != null)
                                        {

                                            KTSNS.requestUserInfo(activity, ypSnsType,
                                                    new KTPluginExecutor.Callback() {

                                                        @Override
                                                        public void onExecutionSuccess(final Object obj)
                                                        {
                                                        	activity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	// The plugin result is cast to KTSNSUser and handed
																	// to nickname setup, with the screen type chosen by
																	// the parent as elsewhere.
																	if (parentPage instanceof BasePage) {
																		SnsNicknamePage page = new SnsNicknamePage(
																				(KTSNSUser) obj, listener);
																		((BasePage) parentPage).goNextPage(page);
																	} else if (parentPage instanceof ControllerHost) {
																		// settings must not be null on the controller path,
																		// since its loginMode is read here.
																		SnsNicknameController controller = new SnsNicknameController(activity, (KTSNSUser) obj, listener ,settings ,
																				settings.loginMode);
																		((ControllerHost) parentPage).pushController(activity, controller);
																	}
																}
															});

                                                        }

                                                        @Override
                                                        public void onExecutionFailure(KTPluginError obj)
                                                        {
                                                            // The logged code comes from the server response,
                                                            // not from the plugin error.
                                                            KTLog.d("YpLoginDeal", "userSnsLogin.requestUserInfoForUser failed, errorCode = " + responseObject.getErrorCode());
                                                            activity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	// When the SNS profile cannot be fetched, a bare
																	// user holding only the uid and type still lets
																	// nickname setup go ahead.
																	KTSNSUser user = new KTSNSUser();
                                                        			user.setUserId(snsUid);
                                                        			user.setSnsType(ypSnsType);
                                                        			if(parentPage instanceof BasePage){
                                                        				SnsNicknamePage page = new SnsNicknamePage(user, listener);
                    													((BasePage)parentPage).goNextPage(page);
                                                        			}else if(parentPage instanceof ControllerHost){
                                                        				SnsNicknameController controller = new SnsNicknameController(activity, user, listener ,settings ,
                                                        						settings.loginMode);
                                                        				((ControllerHost) parentPage).pushController(activity, controller);
                                                        			}
																}
                                                            });

                                                        }
                                                    });

                                        }
                                        else
                                        {
                                            KTLog.d("YpLoginDeal", "sns login request failed");
                                            if (listener != null)
                                            {
                                                listener.onResult(false, responseObject.getErrorCode(), responseObject.getMessage());
                                            }
                                        }

                                    }
                                }
                            });

                        }

                    });

                }
                else
                {
                	KTLog.d("YpLoginDeal", "sns login auth failed");
                	if (listener != null){
                        listener.onResult(false, -1, "sns login auth failed");
                    }
                }
            }

        });
    }

    public static  void emailLoginWithPage(final Object parentPage ,final Activity activity,final String nickname , final String password ,final OperationListener listener)
    {
    	SessionManager.getInstance().setLoginType("type_email");
    	
        // The nickname is sent as the account name together with the password and game id.
        GameApi.getInstance().loginWithPassword(nickname, password, "" + BaseInfo.gameId, new ResponseListener()
        {

            @Override
            public void onResponse(final ResponseObject responseObject)
            {

                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (responseObject.isSuccess())
                        {
                            // The login name is saved only on success, before handleLoginResponse
                            // stores the user and notifies the listener.
                            SessionManager.getInstance().setLoginName(nickname);
                        }
                        handleLoginResponse(activity, responseObject, null, null, listener);
                    }
                });
            }
        });
    }
    public static void emailLogin(final Activity activity ,final String nickname , final String password ,final OperationListener listener)
    {
    	SessionManager.getInstance().setLoginType("type_email");
    	
        GameApi.getInstance().loginWithPassword(nickname, password, "" + BaseInfo.gameId, new ResponseListener()
        {

            @Override
            public void onResponse(final ResponseObject responseObject)
            {

                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (responseObject.isSuccess())
                        {
                            SessionManager.getInstance().setLoginName(nickname);
                        }
                        handleLoginResponse(activity, responseObject, null, null, listener);

                    }

                });

            }

        });
    
    }
    public static void emailRegister(final Activity activity ,final String nickname , final String password ,final OperationListener listener)
    {
    	    SessionManager.getInstance().setLoginType("type_email");
    	    
    		// Registration ends in handleLoginResponse too, so a successful register also becomes
    		// a login through the same path.
    		GameApi.getInstance().registerAccount("" + BaseInfo.gameId ,nickname ,password , new ResponseListener() {
				
				@Override
				public void onResponse(final ResponseObject responseObject) {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							if (responseObject.isSuccess())
		                    {
		                        SessionManager.getInstance().setLoginName(nickname);
		                    }
							handleLoginResponse(activity, responseObject, null, null, listener);
							
							
						}
					});
					
				}
			});
    	
    
    }
    public static void snsBind(final Activity activity ,final String snsType , final String snsUserId ,final OperationListener listener)
    {
    	// Unlike the other flows, handleLoginResponse runs on failure as well, so the listener
    	// hears the error and the server message is also shown as a toast.
    	SessionManager.getInstance().setLoginType("type_sns");
    	
    	GameApi.getInstance().loginWithSns(snsType ,snsUserId ,"" + BaseInfo.gameId ,new ResponseListener() {
			
			@Override
			public void onResponse(final ResponseObject responseObject) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						handleLoginResponse(activity, responseObject, snsType, snsUserId, listener);
						if(!responseObject.isSuccess()){
							ToastUtil.show(responseObject.getMessage());
						}
					}
				});
			}
		});
    }
    public static void deviceLogin(final Activity activity ,final String deviceId ,final OperationListener listener)
    {
    	// Device and channel logins also record the type_email login type. On failure they show
    	// only a toast, and the listener is not called.
    	SessionManager.getInstance().setLoginType("type_email");
    	
    	GameApi.getInstance().loginWithDevice(deviceId ,"" + BaseInfo.gameId ,new ResponseListener() {
			
			@Override
			public void onResponse(final ResponseObject responseObject) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						if(responseObject.isSuccess()){
							handleLoginResponse(activity, responseObject, null, null, listener);
						}else{
							ToastUtil.show(responseObject.getMessage());
						}
					}
				});
			}
		});
    }
    public static void channelLogin(final Activity activity ,final String channelId ,final String channelUserId ,final OperationListener listener)
    {
    	SessionManager.getInstance().setLoginType("type_email");
    	
    	GameApi.getInstance().loginWithChannel(channelId ,channelUserId ,"" + BaseInfo.gameId ,new ResponseListener() {
			
			@Override
			public void onResponse(final ResponseObject responseObject) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(responseObject.isSuccess()){
							handleLoginResponse(activity, responseObject, null, null, listener);
						}else{
							ToastUtil.show(responseObject.getMessage());
						}
					}
				});
			}
		});
    }
    
    public static void handleLoginResponse(final Activity activity ,ResponseObject responseObject, final String ypSnsType, final String snsId, final OperationListener listener)
    {
        if (responseObject.isSuccess())
        {
            // On success the data is cast to UserProfile, and its snsType is overwritten with the
            // type passed in, which is null for the non-SNS flows.
            final UserProfile user = (UserProfile) responseObject.getData();
        
            user.snsType = ypSnsType;
            String nickName = user.nickname;
            // A missing or blank nickname makes the profile incomplete. SNS data is uploaded
            // first, and the user becomes current only if that upload succeeds.
            if(nickName == null || nickName.trim().length() == 0)
            {
            	updateSnsProfile(activity , user, ypSnsType, snsId, 
            			new RegisterListener() {
							
							@Override
							public void onResult(boolean isSuccess, int errorCode, Object obj) {
								if (listener != null)
		                        {
		                            // The listener gets the upload's success flag, but always with
		                            // error code -1 and the same fixed message.
		                            listener.onResult(isSuccess, -1, "unknow error");
		                        }
							}
						});
            }
            else
            {
                KTLog.d("YpLoginDeal", "login success");
                // A complete profile becomes the current user at once, before the listener is
                // told.
                UserManager.getInstance().setCurUser(user);
                if (listener != null)
                {
                    listener.onResult(true, -1, responseObject.getMessage());
                }
            }
            
        }
        else
        {
            KTLog.d("YpLoginDeal", "login request failed");
            if (listener != null)
            {
                listener.onResult(false, responseObject.getErrorCode(), responseObject.getMessage());
            }
        }
    }
    
    public  static void authorizeSns(Object parentPage ,final Activity mActivity, final String ypSnsType, final SnsAuthListener listener)
	{
    	// The wait dialog is shown only for a BasePage or ControllerHost parent, though both
    	// callbacks call dismiss.
    	final WaitDialog dialog = new WaitDialog();
    	if(parentPage instanceof BasePage){
    		dialog.show();
    	}else if(parentPage instanceof ControllerHost){
    		dialog.show();
    	}
		KTSNS.authorize(mActivity, ypSnsType, new KTPluginExecutor.Callback(){
			
            @Override
			public void onExecutionSuccess(final Object obj){
            	
            	KTLog.d("YpLoginDeal", "showSnsAuthPage Success");
            	
            	mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						// The plugin's success result is cast to KTSNSAccount, whose user id and
						// access token become the arguments to onAuthorized.
						KTSNSAccount response = (KTSNSAccount) obj;
						// ensure authorization is correct
						if(response.getUserId() == null) {
			                // An account without a user id gets only a toast; onAuthorized is not
			                // called, so the login flow stops here.
			                ToastUtil.show(StringRes.snsAuthNoUserId);
						}
						else {
							listener.onAuthorized(response.getUserId(), response.getAccessToken());
						}
					}
				});
            	
            	
			}
			
            @Override
			public void onExecutionFailure(KTPluginError obj){
				
            	KTLog.d("YpLoginDeal", "showSnsAuthPage failed, errorCode = " + obj );
            	
            	mActivity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
				
				// Each listed plugin error code has its own message, and 11005 shares the generic
				// message with unlisted codes. The 11001 message is a format string filled with
				// the SNS's localized name.
				switch(obj.code) {
				case 11001:
					String sns = mActivity.getString(StringRes.snsAuthError11001);
					ToastUtil.show(String.format(sns, KTSNS.localizedName(mActivity, ypSnsType ,null)));
					break;
				case 11005: 
					ToastUtil.show(StringRes.snsAuthError);
					break;
				case 11008:
					ToastUtil.show(StringRes.snsAuthError11008);
					break;
				case 11009:
					ToastUtil.show(StringRes.snsAuthError11009);
					break;
				default:
					ToastUtil.show(StringRes.snsAuthError);
					break;
				}
				}});
				
				// hideProgress runs directly in the failure callback, not inside the posted
				// runnable.
				CoreContext.hideProgress();
			}
		});

	}
	
    public static void updateSnsProfile(final Activity activity ,final UserProfile user, final String snsType, final String snsId, final RegisterListener listener)
	{
		
		loadSnsUserInfo(activity ,snsType,snsId, new SnsUserCallback() {
			public void onUserInfo(final KTSNSUser snsUser, Bitmap head) {
				// Without the SNS profile nothing is sent, and the listener hears of the failure.
				if(snsUser == null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if(listener != null) {
								listener.onResult(false, 0, null);
							}
						}
					});
					return;
				}
				// LinkedHashMap keeps the fields in the order they are put.
				LinkedHashMap<String, Object> updateParams = new LinkedHashMap<String, Object>();
				
				if(head != null) {
					// The avatar is sent as JPEG bytes under head_url, and only when a bitmap was
					// loaded.
					byte[] imgdata = BitmapUtil.bitmapToJpeg(head);
					updateParams.put("head_url", imgdata);
				}
				updateParams.put("gender", snsUser.getGender());
				updateParams.put("nickname", snsUser.getScreenName());
				// The SNS id is stored under a key named by the SNS type itself.
				updateParams.put(snsType, snsId);
				
				final WaitDialog dialog = new WaitDialog();
				dialog.attach();
				GameApi.getInstance().updateUserInfo(updateParams, user.token, new ResponseListener() {
					
					@Override
					public void onResponse(final ResponseObject responseObject) {
						activity.runOnUiThread(new Runnable() {
						
						public void run() {
							
						dialog.dismiss();
						if(responseObject.isSuccess())
						{
							
							UserProfile newUserModel = (UserProfile) responseObject.getData();
							// The token from the login response is copied onto the returned
							// profile before it becomes the current user.
							newUserModel.token = user.token;
							 UserManager.getInstance().setCurUser(newUserModel);
							KTLog.d("YpLoginDeal", "login success");
						}
						else{
							KTLog.d("YpLoginDeal", "updateYopingUserFromSns failed, errorCode = " + responseObject.getErrorCode());									
						}
						
						if(listener != null) {
							// Error code 0 and a null object are passed on both outcomes; only the
							// success flag differs.
							listener.onResult(responseObject.isSuccess() ,0 , null);
						}
						}
					});
					
					}
				});
				
			}
		});
	}

    public static void loadSnsUserInfo(final Activity activity ,String yoSnsType ,String snsUid ,final SnsUserCallback listener)
	{
		// The wait dialog stays up through both the profile request and the avatar load, and is
		// dismissed on whichever path ends the flow.
		final WaitDialog dialog = new WaitDialog();
		dialog.attach();
		KTSNS.requestUserInfo(activity,yoSnsType, new KTPluginExecutor.Callback() {
			public void onExecutionSuccess(Object obj)
			{
				final KTSNSUser snsUser = (KTSNSUser)obj;
				final BitmapLoader bitmapLoader = new BitmapLoader();
				bitmapLoader.setOptions( new BitmapOptions(1, 1));
				bitmapLoader.loadBitmap(snsUser.getAvatarUrl(), new BitmapLoadCallback() {
					public void onLoadStarted() {
					}

					// The loader is released before the callback because it serves only this one
					// avatar; the callback gets whatever bitmap it returned.
					public void onLoaded(Bitmap bitmap) {
						dialog.dismiss();
						bitmapLoader.release();
						if(listener != null) {
							listener.onUserInfo(snsUser,  bitmap);
						}
					}
				});

			}

			public void onExecutionFailure(KTPluginError obj) {
				KTLog.d("YpLoginDeal", "readySnsUserInfo failed, errorCode = " + obj);
				dialog.dismiss();
				
				// Failure is reported as a null user and bitmap, which updateSnsProfile treats as
				// a failed update.
				listener.onUserInfo(null, null);
				
			}
		});
	}
   /**
    * Delivers a fetched SNS user and its avatar; both are null when the profile request fails.
    */
   interface SnsUserCallback {
		public void onUserInfo(KTSNSUser snsUser, Bitmap bitmap);
	}
	
}
