/*
 * Data for one menu entry: an icon resource, a title and a click action. MenuListAdapter treats an
 * empty title as a separator row.
 */
package com.ixdevia.iwan2.module.menu.model;

public class MenuRow {
	private int iconRes;
	private String title;
	private MenuItemAction onClick;

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private boolean visible = false;


	public MenuItemAction getOnClick() {
		return onClick;
	}

	public void setOnClick(MenuItemAction onClick) {
		this.onClick = onClick;
	}
}
