package com.lorsavio.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 状态栏工具
 *
 * Two looks: a coloured bar above the content, or a transparent bar with the content drawn
 * behind it, where the given view is moved down by the bar's height. A window with an action bar
 * keeps its content below the bars. A colour may be given as a value or as a colour resource id
 * of the app.
 */
public abstract class StatusBarUtil {

	private static int resolveColor(Activity activity, int color) {
		if ((color >>> 24) == 0x7f) {
			try {
				return activity.getResources().getColor(color, activity.getTheme());
			} catch (Resources.NotFoundException e) {
				// not a resource id: an ordinary colour value
			}
		}
		return color;
	}

	public static int getStatusBarHeight(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** Coloured bar above the content. */
	public static void setColor(Activity activity, int color) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		window.setStatusBarColor(resolveColor(activity, color));
	}

	public static void setStatusBarColor(Activity activity, int color) {
		setColor(activity, color);
	}

	public static void setNormalStatusBar(Activity activity, int color) {
		setColor(activity, color);
	}

	/** The plain bar: content below it, colour unchanged. */
	public static void setNormal(Activity activity, View view) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/** Whether the window shows an action bar: content laid out behind the status bar would run under it. */
	private static boolean showsActionBar(Activity activity) {
		if (activity instanceof AppCompatActivity) {
			ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
			return bar != null && bar.isShowing();
		}
		return activity.getActionBar() != null && activity.getActionBar().isShowing();
	}

	/**
	 * Transparent bar with the content behind it; view, if given, is moved below the bar. A window
	 * with an action bar keeps the plain bar, its content below the action bar.
	 */
	public static void setTranslucentForView(Activity activity, View view) {
		if (showsActionBar(activity)) {
			setNormal(activity, view);
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(Color.TRANSPARENT);
		setPaddingForStatusBar(activity, view);
	}

	public static void setTranslucent(Activity activity) {
		setTranslucentForView(activity, null);
	}

	public static void setImmersiveStatusBar(Activity activity) {
		setTranslucentForView(activity, null);
	}

	public static void setAboutMeStatusBar(Activity activity) {
		setTranslucentForView(activity, null);
	}

	public static void setStatusBar(Activity activity) {
		setTranslucentForView(activity, null);
	}

	public static void setStatusBar(Activity activity, View view) {
		setTranslucentForView(activity, view);
	}

	public static void setImmersive(Activity activity, View view) {
		setTranslucentForView(activity, view);
	}

	public static void setTransparentForView(Activity activity, View view) {
		setTranslucentForView(activity, view);
	}

	public static void setStatusBarStyle(Activity activity, View view) {
		setTranslucentForView(activity, view);
	}

	public static void fitStatusBarView(Activity activity, View view) {
		setTranslucentForView(activity, view);
	}

	public static void adjustStatusBar(Activity activity, View view) {
		setTranslucentForView(activity, view);
	}

	public static void applyStatusBar(Activity activity, View view) {
		setTranslucentForView(activity, view);
	}

	/** Moves view down by the bar's height, once. */
	public static void setPaddingForStatusBar(Activity activity, View view) {
		if (view == null || Boolean.TRUE.equals(view.getTag(android.R.id.custom))) {
			return;
		}
		view.setTag(android.R.id.custom, Boolean.TRUE);
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
				view.getPaddingRight(), view.getPaddingBottom());
	}

	public static void setStatusBarPadding(Activity activity, View view) {
		setPaddingForStatusBar(activity, view);
	}

	/** Dark icons on a light bar. */
	public static void setLightMode(Activity activity, View view) {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
