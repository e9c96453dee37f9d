/*
 * Stand-in for the Webtrends analytics SDK's activity base class (an outside analytics
 * service, not served by any registry). It adds nothing to android.app.Activity.
 */
package com.webtrends.mobile.android;

import android.app.Activity;

public class WebtrendsActivity extends Activity {
}
