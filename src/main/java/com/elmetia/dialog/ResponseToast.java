/*
 * Turns a ResponseObject into a toast. On success it shows a string resource: a default one, or
 * one the caller passes in. On failure it shows the message the response carries. toastResult and
 * toastReport differ only in their default success text.
 */
package com.elmetia.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.elmetia.request.ResponseObject;
import com.elmetia.res.R;
import com.elmetia.tools.ToastUtil;

/**
 * 通用的结果提示：成功时显示资源文本，失败时显示接口返回的 message
 */
public class ResponseToast
{
	public static void toastResult(Context mContext, ResponseObject response)
	{
		if (response.isSuccess()) {
			toastResId(mContext, R.string.operation_succeeded);
		} else
			toastErrorText(mContext, response);
	}

	/**
	 * Same as the two-argument form, except that successMsgId replaces operation_succeeded as the
	 * success text.
	 */
	public static void toastResult(Context mContext, ResponseObject response, int successMsgId)
	{
		if (response.isSuccess()) {
			toastResId(mContext, successMsgId);
		} else
			toastErrorText(mContext, response);
	}

	public static void toastReport(Context mContext, ResponseObject response)
	{
		if (response.isSuccess()) {
			toastResId(mContext, R.string.report_succeeded);
		} else
			toastErrorText(mContext, response);
	}

	public static void toastReport(Context mContext, ResponseObject response, int successMsgId)
	{
		if (response.isSuccess()) {
			toastResId(mContext, successMsgId);
		} else
			toastErrorText(mContext, response);
	}

	/**
	 * Looks up a string resource by name in the app's own package. getIdentifier returns 0 when no
	 * string of that name exists, and then nothing is shown.
	 */
	private static void toastResourceName(Context context, String resourceName)
	{
		if (context == null || TextUtils.isEmpty(resourceName))
			return;
		int id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
		if (id != 0) {
			ToastUtil.show(id);
		}
	}

	private static void toastResId(Context context, int id)
	{
		ToastUtil.show(id);
	}

	/**
	 * A failed response with a null message shows no toast at all.
	 */
	private static void toastErrorText(Context context, ResponseObject response)
	{
		String content = response.getMessage();
		if (content != null)
			ToastUtil.show(content);
	}
}
