/*
 * Stand-in for the Webtrends analytics SDK (an outside analytics service, not served by any
 * registry). Configuring only keeps the application context; nothing is sent anywhere.
 */
package com.webtrends.mobile.analytics;

import android.content.Context;

public class WebtrendsConfigurator {

	static Context context;

	public static void ConfigureDC(Context c) {
		context = c.getApplicationContext();
	}
}
