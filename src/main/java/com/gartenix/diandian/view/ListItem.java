package com.gartenix.diandian.view;

/**
 * One menu row: ItemAdapter shows title and iconRes and tags the row with itemId.
 */
public final class ListItem implements Comparable {

	public ListItem(ItemSelectDialog dialog,int id, String title, int iconRes) {
		this.owner = dialog;
		this.itemId = id;
		this.title = title;
		this.iconRes = iconRes;
	}

	String title;
	int iconRes;
	int itemId;
	final ItemSelectDialog owner;//包含本Bean对象的ItemSelectDialog的实例

	@Override
	public final int compareTo(Object another) {
		return 1;
	}
}
