/*
 * Stand-in for the Webtrends analytics SDK (an outside analytics service, not served by any
 * registry). Events are checked and written to the Android log; nothing leaves the device.
 */
package com.webtrends.mobile.analytics;

import android.util.Log;

import java.util.Map;

public class WebtrendsDataCollector {

	private static final WebtrendsDataCollector instance = new WebtrendsDataCollector();
	private static final WTLog log = new WTLog();

	public static WebtrendsDataCollector getInstance() {
		return instance;
	}

	public static WTLog getLog() {
		return log;
	}

	/**
	 * customData and contentGroup are dropped in this stub, while the Webtrends SDK sends them
	 * with the event.
	 */
	public void onScreenView(String path, String description, String type,
			Map<String, String> customData, String contentGroup)
			throws IllegalWebtrendsParameterValueException {
		send("screen", path, description, type);
	}

	public void onAdClickEvent(String path, String description, String type,
			Map<String, String> customData, String adName)
			throws IllegalWebtrendsParameterValueException {
		send("adclick", path, description, type);
	}

	private void send(String event, String path, String description, String type)
			throws IllegalWebtrendsParameterValueException {
		if (path == null || description == null || type == null) {
			throw new IllegalWebtrendsParameterValueException(event + ": path, description and type are required");
		}
		log.d(event + " " + path + " " + description + " " + type);
	}

	public static class WTLog {

		public void d(String message) {
			Log.d("Webtrends", String.valueOf(message));
		}

		public void e(String message) {
			Log.e("Webtrends", String.valueOf(message));
		}
	}
}
