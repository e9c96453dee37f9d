/*
 * Stand-in for the Webtrends analytics SDK (an outside analytics service, not served by any
 * registry): the checked exception its event calls declare.
 */
package com.webtrends.mobile.analytics;

public class IllegalWebtrendsParameterValueException extends Exception {

	public IllegalWebtrendsParameterValueException(String message) {
		super(message);
	}
}
