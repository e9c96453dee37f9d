/*
 * Stand-in for the Webtrends analytics SDK (an outside analytics service, not served by any
 * registry). There is nothing to configure: events are only written to the Android log.
 */
package com.webtrends.mobile.analytics;

import android.content.Context;

public class WebtrendsConfigurator {

	public static void ConfigureDC(Context c) {
	}
}
