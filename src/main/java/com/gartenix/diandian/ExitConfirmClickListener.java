/*
 * Dialog button handler driven by the force flag: "0" only closes the dialog, "1" closes it,
 * finishes the activity and ends the whole process, and any other value does nothing.
 */
package com.gartenix.diandian;

import android.content.DialogInterface;

/**
 * 退出确认按钮点击监听器。
 *
 */
final class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;
	private final String force;
	ExitConfirmClickListener(MoreActivity activity, String force) {
		super();
		this.activity = activity;
		this.force = force;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (force.equalsIgnoreCase("0")) {
			dialog.dismiss();
		} else if (force.equalsIgnoreCase("1")) {
			dialog.dismiss();
			activity.finish();
			System.exit(0);
		}
	}
}
