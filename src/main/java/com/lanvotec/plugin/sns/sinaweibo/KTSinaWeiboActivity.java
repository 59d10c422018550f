/*
 * Runs one Sina Weibo request per launch, chosen by the intent's "type" extra: single sign-on or
 * sharing a post. The sign-on path authorizes through SsoHandler, which gets its result via
 * onActivityResult, then saves the account and reports to KTPluginSinaWeibo.sSSOCallback. The
 * share path builds a message from the intent's text, link and image path and sends it; the
 * client's answer comes through onNewIntent, or through onCreate after recreation, and onResponse
 * reports it to sShareCallback. Each path finishes the activity once it has reported.
 */
package com.lanvotec.plugin.sns.sinaweibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.plugin.KTPluginExecutor;
import com.lanvotec.plugin.sns.KTSNSAccount;
import com.lanvotec.plugin.sns.KTSNSUtils;
import com.lanvotec.plugin.sns.sinaweibo.res.ResourceIds;
import com.lanvotec.util.KTLog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;

public class KTSinaWeiboActivity extends Activity implements IWeiboHandler.Response{

    /**
     * Maximum length of the shared status text; longer text is cut to this many chars.
     */
    public static final int CHARACTER_LIMIT = 140;
    private IWeiboShareAPI shareApi = null;
    private SsoHandler ssoHandler;
    private String appKey = null;
    private String title = null;
    private String content = null;
    private String imagePath = null;
    private String targetUrl = null;
    private WeiboAuth weiboAuth;
    private Oauth2AccessToken accessToken;
    /**
     * Either KTPluginSinaWeibo.KEY_SINASSO or KEY_SINASHARE; with any other value onCreate does
     * nothing and the activity stays open.
     */
    private int requestType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        requestType = bundle.getInt("type");
        if(requestType == KTPluginSinaWeibo.KEY_SINASSO){
        	// The app key, redirect url and scope all come from the launching intent's extras.
        	weiboAuth = new WeiboAuth(this, bundle.getString("appKey"), bundle.getString("url"), bundle.getString("scope"));
            ssoHandler = new SsoHandler(this, weiboAuth);
            ssoHandler.authorize(new WeiboAuthListener() {
				
				@Override
				public void onWeiboException(WeiboException exception) {
					KTLog.e("", "Auth exception : " + exception.getMessage());
					String errorMsg = exception.getMessage();
					// Failures use error code 11006 and cancellations 11005, in both the sign-on
					// and the share results.
					KTPluginExecutor.dispatchExecutionFailure(KTPluginSinaWeibo.sSSOCallback, new KTPluginError(11006, errorMsg, errorMsg, "", exception));
					finish();
				}
				
				@Override
				public void onComplete(Bundle accountValues) {
					accessToken = Oauth2AccessToken.parseAccessToken(accountValues);
					Context context = KTSinaWeiboActivity.this;
					// A null token, an empty uid or an empty token each report a failure with a
					// string resource message; only when all are present is the account saved and
					// success reported.
					if(accessToken != null){
						if(accessToken instanceof Oauth2AccessToken){
							String uid = accessToken.getUid();
		            		String token = accessToken.getToken();
		            		// The expiry time is stored on the account as its decimal string.
		            		long exp_date = accessToken.getExpiresTime();
		            		String logInfo = null;
		            		if(TextUtils.isEmpty(uid)){
		            			logInfo = context.getString(ResourceIds.strings.authUidMissing);
		            			KTLog.e("", logInfo);
		            			KTPluginExecutor.dispatchExecutionFailure(KTPluginSinaWeibo.sSSOCallback, new KTPluginError(11006, logInfo, "", "", context));
		            			KTPluginSinaWeibo.sSSOCallback = null;
		    	            	
		            		}else{
		            			if(TextUtils.isEmpty(token)){
		                			logInfo = context.getString(ResourceIds.strings.authTokenMissing);
		                			KTPluginExecutor.dispatchExecutionFailure(KTPluginSinaWeibo.sSSOCallback, new KTPluginError(11006, logInfo, "", "", context));
		                			KTPluginSinaWeibo.sSSOCallback = null;
		                		}else{
		                			KTSNSAccount oauthData = new KTSNSAccount();
		                			oauthData.setUserId(uid);
		                			oauthData.setAccessToken(token);
		                			// The plugin's name serves both as the account's sns id and as
		                			// the storage key, so saving and later lookup must use the
		                			// same name.
		                			String snsId = KTPluginSinaWeibo.getPluginName(context);
		                			oauthData.setSnsId(snsId);
		                			oauthData.setTokenExitTime(String.valueOf(exp_date));
		                			KTSNSUtils.saveAccount(context, oauthData, snsId);
		                			KTPluginExecutor.dispatchExecutionSuccess(KTPluginSinaWeibo.sSSOCallback, oauthData);
		                			// Clearing the static callback after dispatch keeps a later
		                			// result from being dispatched to this caller.
		                			KTPluginSinaWeibo.sSSOCallback = null;
		    	            
		                		}
		            		}
						}
					}else{
						String logInfo = context.getString(ResourceIds.strings.authTokenMissing);
						KTPluginExecutor.dispatchExecutionFailure(KTPluginSinaWeibo.sSSOCallback, new KTPluginError(11006, logInfo, "", "", context));
        				KTPluginSinaWeibo.sSSOCallback = null;
					}
	            	// Runs whichever branch was taken, so the activity closes after every sign-on
	            	// result.
	            	finish();
				}
				
				@Override
				public void onCancel() {
					KTLog.d("", "auth canceled");
					KTPluginExecutor.dispatchExecutionFailure(KTPluginSinaWeibo.sSSOCallback, new KTPluginError(11005, "", "", "", ""));
					finish();
				}
			});
        }else if(requestType == KTPluginSinaWeibo.KEY_SINASHARE){
        	// The share fields are read once here and used later by sendWeiboMessage.
        	appKey = bundle.getString("appKey");
            content = bundle.getString("content");
            title = bundle.getString("title");
            imagePath = bundle.getString("image");
            targetUrl = bundle.getString("targe_url");
            shareApi = WeiboShareSDK.createWeiboAPI(this, appKey);
            // On a recreated activity the launching intent is handed to handleWeiboResponse, so a
            // response it carries reaches onResponse.
            if (savedInstanceState != null) {
               shareApi.handleWeiboResponse(getIntent(), this);
            }
            try{
            	// Sends only on the first start, and only when checkEnvironment passes; a recreated
            	// activity already sent it. A failed check or a WeiboShareException sends nothing,
            	// finishes nothing and leaves sShareCallback waiting.
            	if(savedInstanceState == null && shareApi.checkEnvironment(true)){
                    shareApi.registerApp();
                    sendWeiboMessage();
                }
            }catch(WeiboShareException exception){
            	exception.printStackTrace();            
            }
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            // Passes the Weibo client's sign-on result to SsoHandler, which calls the listener set
            // in onCreate; in the share path ssoHandler stays null and nothing is passed on.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent goes to handleWeiboResponse, which passes a share response it carries to
        // onResponse.
        shareApi.handleWeiboResponse(intent, this);
    }

    private void sendWeiboMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Text and image are each added only when present, so a share can carry text, an image,
        // both or neither.
        if (!TextUtils.isEmpty(content)) {
            weiboMessage.textObject = buildTextObject();
        }

        if (!TextUtils.isEmpty(imagePath)) {
            weiboMessage.imageObject = buildImageObject();
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        shareApi.sendRequest(request);
    }
    
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        String status;
        // With a link, the status is the link, a space, then the content. For example, a 10-char
        // link and 135-char content give 146 chars, cut to 140, which drops the content's last six
        // chars.
        if(TextUtils.isEmpty(targetUrl)){
            status = content;
        }else{
        	status = new StringBuilder(targetUrl).append(" ").append(content).toString();
        }
        // Each counted char is part of the string, so a count of at least 140 means the length is
        // too and substring stays in range; text of exactly 140 is left unchanged.
        if(countCharacters(status) >= CHARACTER_LIMIT){
            status = status.substring(0, CHARACTER_LIMIT);
        } 
        textObject.text = status;
        return textObject;

    }
    
    private int countCharacters(String content){
    	int len = 0;
    	for (int i = 0; i < content.length(); i++) {
        	if (content.charAt(i) > 0) {
        		len++;
        	}
        	
		}
    	return len;
    }

    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        // The image itself is not read here; only its path goes into the message.
        imageObject.imagePath = imagePath;
        return imageObject;
    }

	@Override
	public void onResponse(BaseResponse baseResp) {
		  // errCode 0 reports success, 1 a cancellation and 2 a failure carrying the response
		  // message; any other code reports nothing and leaves the activity open.
		  switch (baseResp.errCode) {
		         case 0:
		        	 KTPluginExecutor.dispatchExecutionSuccess(KTPluginSinaWeibo.sShareCallback, null);
		        	 finish();
		             // The callback is cleared after finish(); finish only schedules the close, so
		             // this line still runs.
		             KTPluginSinaWeibo.sShareCallback = null;
		             break;
		         case 1:
		        	 KTPluginError error = new KTPluginError(11005, "User Cancelled", "", "", null);
		        	 KTPluginExecutor.dispatchExecutionFailure(KTPluginSinaWeibo.sShareCallback, error);
		        	 finish();
		             KTPluginSinaWeibo.sShareCallback = null;
		             break;
		         case 2:
		        	 String errorMsg = baseResp.errMsg;
		        	 KTLog.e("", "Post status to sinaweibo failed,Reason:"+ errorMsg);
		        	 error = new KTPluginError(11006, errorMsg, errorMsg, "", null);
		        	 KTPluginExecutor.dispatchExecutionFailure(KTPluginSinaWeibo.sShareCallback, error);
		        	 finish();
		             KTPluginSinaWeibo.sShareCallback = null;
		             break;
		         }
		
	}
}
