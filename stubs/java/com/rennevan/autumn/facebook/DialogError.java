/* Stand-in for the old Facebook SDK's dialog error type (see Facebook.java). */
package com.rennevan.autumn.facebook;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
