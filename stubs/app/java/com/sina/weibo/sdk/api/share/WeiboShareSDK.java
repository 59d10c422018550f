package com.sina.weibo.sdk.api.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central), and for the Weibo
 * client installed on this phone. The client's share screen is a dialog with the message ("发送" or
 * "取消"); its answer (0 sent, 1 cancelled, 2 failed: nothing to share) comes back in an intent to
 * the activity that asked, which handleWeiboResponse reads, as the client's return to that activity
 * would bring it.
 */
public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
		return new IWeiboShareAPI() {
			private boolean registered;

			// This is always true in this stub, unlike the Weibo SDK, which checks whether the
			// Weibo client is installed on the phone.
			public boolean isWeiboAppInstalled() {
				return true;
			}

			public boolean checkEnvironment(boolean showDownloadDialog) {
				return isWeiboAppInstalled();
			}

			public boolean registerApp() {
				registered = true;
				return true;
			}

			public boolean sendRequest(final SendMultiMessageToWeiboRequest request) {
				if (!registered) {
					return false;
				}
				WeiboMultiMessage m = request.multiMessage;
				final String text = m == null || m.textObject == null ? "" : m.textObject.text;
				final String image = m == null || m.imageObject == null ? "" : m.imageObject.imagePath;
				new AlertDialog.Builder(context).setTitle("分享到新浪微博")
						.setMessage(text + (TextUtils.isEmpty(image) ? "" : "\n[图片] " + image))
						.setPositiveButton("发送", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								boolean empty = TextUtils.isEmpty(text) && TextUtils.isEmpty(image);
								reply(request, empty ? 2 : 0, empty ? "分享内容为空" : null);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								reply(request, 1, null);
							}
						}).show();
				return true;
			}

			private void reply(SendMultiMessageToWeiboRequest request, int errCode, String errMsg) {
				Intent answer = new Intent().putExtra("_weibo_resp_errcode", errCode).putExtra("_weibo_resp_errstr", errMsg)
						.putExtra("_weibo_transaction", request.transaction);
				if (context instanceof IWeiboHandler.Response) {
					handleWeiboResponse(answer, (IWeiboHandler.Response) context);
				}
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
				response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				handler.onResponse(response);
				return true;
			}
		};
	}
}
