/* Stand-in for the old Facebook SDK's error type (see Facebook.java). */
package com.rennevan.autumn.facebook;

/**
 * Extends Throwable, so it is checked here, unlike the SDK's FacebookError, which is a
 * RuntimeException.
 */
public class FacebookError extends Throwable {
	public FacebookError(String message) {
		super(message);
	}
}
