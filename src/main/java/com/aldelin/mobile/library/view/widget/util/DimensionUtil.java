/*
 * Converts between dp and pixels and reports the screen size. Every value comes from the display
 * metrics of the application instance's resources.
 */
package com.aldelin.mobile.library.view.widget.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.aldelin.mobile.library.GlobalApplication;

public class DimensionUtil {
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(int dp) {
		// The int cast truncates the result, so 3 dp at density 1.5 gives 4.5 and returns 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				GlobalApplication.getInstance().getResources().getDisplayMetrics());
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static float px2dp(float pxValue) {
		float scale = GlobalApplication.getInstance().getResources().getDisplayMetrics().density;
		// For example, 90 px at density 3.0 gives 30 dp.
		return pxValue / scale;
	}
	public static int getScreenWidth(){
		DisplayMetrics metrics = GlobalApplication.getInstance().getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}
	public static int getScreenHeight(){
		DisplayMetrics metrics = GlobalApplication.getInstance().getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}
	/**
	 * 获取屏幕宽高(像素)
	 * @return [宽, 高]
	 */
	public static int[] getScreenWidthAndHeight() {
		// Index 0 holds the width and index 1 the height, both in pixels.
		int [] whPixels=new int [2];
		whPixels[0] = getScreenWidth();
		whPixels[1] = getScreenHeight();
		return whPixels;
	}
}
