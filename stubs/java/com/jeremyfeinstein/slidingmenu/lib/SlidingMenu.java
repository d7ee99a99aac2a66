// Stand-in for the SlidingMenu library view (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu).
// Plain stand-in: the library is not served. This small replacement holds two layers: a
// menu frame behind and the activity's content above. toggle() shows the menu frame and
// slides the content aside, or hides the menu and slides the content back.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private static final int ANIMATION_MILLIS = 250;

	private final FrameLayout behind;
	private final FrameLayout above;

	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		above = new FrameLayout(context);
		addView(behind, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// Mode, touch mode, shadow and fade only change how the library draws and drags the menu:
	// this replacement opens on the left, by toggle(), with no shadow or fade.
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	/** The menu leaves this much of the content in view while it is showing. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) behind.getLayoutParams();
		lp.rightMargin = behindOffset;
		behind.setLayoutParams(lp);
	}

	public void setFadeDegree(float degree) {
	}

	/**
	 * Moves the activity's current content into the upper layer and puts this menu in its
	 * place under android.R.id.content.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout into the (hidden) menu frame. */
	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	/** Opens the menu if it is closed, closes it if it is open. */
	public void toggle(boolean animate) {
		float target;
		if (isMenuShowing()) {
			behind.setVisibility(View.GONE);
			target = 0;
		} else {
			behind.setVisibility(View.VISIBLE);
			int width = getWidth();
			if (width == 0) {
				// Not laid out yet: use the screen width.
				width = getResources().getDisplayMetrics().widthPixels;
			}
			target = Math.max(0, width - behindOffset);
		}
		above.animate().cancel();
		if (animate) {
			above.animate().translationX(target).setDuration(ANIMATION_MILLIS);
		} else {
			above.setTranslationX(target);
		}
	}
}
