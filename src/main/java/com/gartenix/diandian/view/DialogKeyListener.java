package com.gartenix.diandian.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * class name: DialogKeyListener
 */
final class DialogKeyListener implements View.OnKeyListener {
	
	final ItemSelectDialog dialog;
	DialogKeyListener(ItemSelectDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// Acts only while keyHandled is false. It is set here and never reset in this class.
		if (!dialog.keyHandled) {
			dialog.keyHandled = true;
			if ((keyCode == KeyEvent.KEYCODE_MENU) && (dialog.popupWindow.isShowing())) {
				dialog.dismiss();
			} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (dialog.popupWindow.isShowing())) {
				dialog.dismiss();
			}
			
		}
		// Returning false lets the view process the key as well.
		return false;
	}
	

}
