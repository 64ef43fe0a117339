package com.ixdevia.iwan2.module.menu.model;

/**
 * 点击行为
 *
 */
public interface MenuItemAction {
	/**
	 * 点击事件
	 */
	public void onClick();
}
