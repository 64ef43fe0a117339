package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's view (no registry serves the library): a menu view behind
 * the content; toggle slides the content right, leaving the behind offset of it in view, to show
 * the menu, and back. Only the left menu is made; the shadow, fade, behind scroll scale and touch
 * mode settings are taken and not drawn or handled.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout menu;
	private final FrameLayout content;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		menu = new FrameLayout(context);
		content = new FrameLayout(context);
		menu.setVisibility(GONE);
		addView(menu);
		addView(content);
	}

	/**
	 * The content in front of the menu.
	 */
	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	/**
	 * Shows the menu when it is hidden, hides it when it shows.
	 */
	public void toggle() {
		boolean open = menu.getVisibility() != VISIBLE;
		menu.setVisibility(open ? VISIBLE : GONE);
		content.setTranslationX(open ? getWidth() - behindOffset : 0);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setMode(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(Drawable drawable) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setBehindScrollScale(float scale) {
	}
}
