/*
 * Gathers static helpers. The two name builders produce the accessor names that Response and
 * FavoritesRequest look up by reflection, so every packet field needs a getter and setter spelled
 * this way. The other two helpers build a loading dialog and close the activity stack.
 */
package com.gartenix.aafoundation.packet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Helpers shared by the packets, the models and the screens.
 */
public final class ComomnUtil
{
	/**
	 * Getter name of a field, e.g. "position_id" gives "getPosition_id".
	 */
	public static String getMethodName(String fieldName)
	{
		// An empty name throws StringIndexOutOfBoundsException; only the first character changes
		// case.
		return "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
	}

	/**
	 * Setter name of a field, e.g. "position_id" gives "setPosition_id".
	 */
	public static String SetMethodName(String fieldName)
	{
		return "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
	}

	/**
	 * A dialog with a spinner and the message; the caller shows and dismisses it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg)
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are in pixels.
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(context));
		TextView textView = new TextView(context);
		textView.setPadding(30, 0, 0, 0);
		textView.setText(msg);
		layout.addView(textView);
		Dialog dialog = new Dialog(context);
		// Requested before setContentView, as Android requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * Finishes every activity on the stack and the given one, then empties the stack; callers
	 * start MainActivity first, so only the home screen is left.
	 */
	public static void finishActivity(Activity activity, ArrayList activityStack)
	{
		for (Object each : activityStack)
			((Activity) each).finish();
		// Cleared after the loop, because removing elements during a for-each would throw
		// ConcurrentModificationException; an element that is not an Activity throws
		// ClassCastException in the cast above.
		activityStack.clear();
		activity.finish();
	}
}
