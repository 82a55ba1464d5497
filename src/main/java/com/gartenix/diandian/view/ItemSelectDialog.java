/*
 * Builds a drop-down menu in a PopupWindow: a close button above a ListView whose rows come from
 * items through ItemAdapter. Callers fill it with clearItems and addItem, each of which refreshes
 * the list, then call showMenu to drop it below anchor. The click and key listeners built in the
 * constructor receive this dialog.
 */
package com.gartenix.diandian.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartenix.diandian.R;

import java.util.ArrayList;

/**
 * class name: ItemSelectDialog
 * description: 在按钮下方弹出的选项列表，每项一行（pop_item），由ItemAdapter显示；
 * 顶部的关闭按钮（title_back）、菜单键和返回键关闭它
 */
public final class ItemSelectDialog {

	final Context context;
	/** ListItem rows, in the order they were added. */
	final ArrayList items = new ArrayList();
	/** The caller sets its item click listener; each row is tagged with its item id. */
	public final ListView listView;
	final PopupWindow popupWindow;
	/** Cleared each time the menu shows, so DialogKeyListener handles one key per showing. */
	boolean keyHandled;
	private final View anchor;
	private final ItemAdapter adapter;

	public ItemSelectDialog(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		Button closeButton = new Button(context);
		closeButton.setId(R.id.title_back);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(new DialogButtonClickListener(this));
		content.addView(closeButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		adapter = new ItemAdapter(this, context);
		listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnKeyListener(new DialogKeyListener(this));
		content.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// A focusable popup with a background closes on a touch outside it.
		popupWindow = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
	}

	public void clearItems() {
		items.clear();
		// notifyDataSetChanged makes the list re-read its adapter after items changes.
		adapter.notifyDataSetChanged();
	}

	public void addItem(int id, String title, int iconRes) {
		items.add(new ListItem(this, id, title, iconRes));
		adapter.notifyDataSetChanged();
	}

	public boolean isMenuShowing() {
		// Reports the popup's own state, so a touch outside that closed it is reflected too.
		return popupWindow.isShowing();
	}

	public void showMenu() {
		keyHandled = false;
		// The popup opens below anchor, aligned with its left edge.
		popupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
