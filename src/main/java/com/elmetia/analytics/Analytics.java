/*
 * Forwards session and event calls to KTAnalytics under one of two keys held in BaseInfo, read
 * afresh on every call, so a key set later takes effect on the next call. startSession, logEvent
 * and logEventOnPrimaryKey use analyticsElmetiaKey; endSession, startSecondarySession and
 * logSecondaryEvent use analyticsGameKey.
 */
package com.elmetia.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.lanvotec.analytics.KTAnalytics;
import com.elmetia.model.BaseInfo;

import java.util.Map;

/**
 * Primary calls are keyed by analyticsElmetiaKey and secondary calls by analyticsGameKey. Each call
 * becomes a no-op while its key is empty or null.
 */
public class Analytics {
	public static void startSession(Context a_context) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsElmetiaKey)) {
			KTAnalytics.startSession(a_context, BaseInfo.analyticsElmetiaKey);
		}
	}

	public static void logEvent(Context a_context, String a_eventName, Map<String, String> a_params) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsElmetiaKey)) {
			KTAnalytics.logEvent(a_context, BaseInfo.analyticsElmetiaKey, a_eventName, a_params);
		}
	}

	/**
	 * Same body as logEvent, so it also logs under analyticsElmetiaKey.
	 */
	public static void logEventOnPrimaryKey(Context a_context, String a_eventName, Map<String, String> a_params) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsElmetiaKey)) {
			KTAnalytics.logEvent(a_context, BaseInfo.analyticsElmetiaKey, a_eventName, a_params);
		}
	}

	/**
	 * Accepts an event and drops it; nothing is sent whichever key is set.
	 */
	public static void logEventNoop(Context a_context, String a_eventName) {

	}

	/**
	 * Keyed by analyticsGameKey, so it does nothing while only analyticsElmetiaKey is set.
	 */
	public static void endSession(Context a_context) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsGameKey)) {
			KTAnalytics.endSession(a_context, BaseInfo.analyticsGameKey);
		}
	}

	public static void startSecondarySession(Context a_context) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsGameKey)) {
			KTAnalytics.startSession(a_context, BaseInfo.analyticsGameKey);
		}
	}

	public static void logSecondaryEvent(Context a_context, String a_eventName, Map<String, String> a_params) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsGameKey)) {
			KTAnalytics.logEvent(a_context, BaseInfo.analyticsGameKey, a_eventName, a_params);
		}
	}
}
