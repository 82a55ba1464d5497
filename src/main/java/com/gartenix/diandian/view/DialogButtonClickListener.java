package com.gartenix.diandian.view;

import android.view.View;

import com.gartenix.diandian.R;

/**
 * class name: DialogButtonClickListener
 * description: 按钮的监听器
 */
final class DialogButtonClickListener implements View.OnClickListener {
	
	final ItemSelectDialog dialog;
	
	DialogButtonClickListener(ItemSelectDialog dialog){
		this.dialog = dialog;
	}
	public final void onClick(View view) {
		// Only a click on title_back closes the dialog; clicks from any other view do nothing.
		switch (view.getId()) {
		case R.id.title_back:
			dialog.dismiss();
			break;
		}

	}

}
