/*
 * Holds a menu row's icon, title and badge views as its view tag.
 */
package com.ixdevia.iwan2.module.menu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder {
	ImageView icon;
	TextView title;
	TextView badge;
}
