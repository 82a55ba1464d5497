package com.gartenix.diandian;

import android.content.DialogInterface;

/**
 * 退出确认按钮点击监听器。
 *
 */
final class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;
	private final String choice;
	ExitConfirmClickListener(MoreActivity activity, String choice) {
		super();
		this.activity = activity;
		this.choice = choice;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (choice.equalsIgnoreCase("0")) {
			dialog.dismiss();
		} else if (choice.equalsIgnoreCase("1")) {
			dialog.dismiss();
			activity.finish();
			System.exit(0);
		}
	}
}
