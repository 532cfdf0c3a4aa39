/*
 * Adds nothing to AlertDialog.Builder; the constructor only passes the context on.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The alert builder used by the popup screens; AlertDialog.Builder supplies every setter and
 * show() they call.
 */
public class MyCustomAlertDialog extends AlertDialog.Builder {

	public MyCustomAlertDialog(Context context) {
		super(context);
	}
}
