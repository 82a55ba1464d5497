package com.gartenix.diandian.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 屏蔽返回键和搜索键
final class BackKeyListener implements DialogInterface.OnKeyListener {
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes back and search so they never reach the dialog; every other key
		// is passed on.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
			return true;
		}
		return false;
	}
}
