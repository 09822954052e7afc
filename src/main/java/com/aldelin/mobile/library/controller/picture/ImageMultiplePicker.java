/*
 * Holds a key name, two result codes and static lists for multiple picked images; the lists are
 * shared globally and start as null.
 */
package com.aldelin.mobile.library.controller.picture;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageMultiplePicker {

	public static final String KEY_MAX = "max";
	public static final int PICTURE_SELECTED = 17;
	public static final int NO_PICTURE_FOUND = 18;
	public static ArrayList<Bitmap> selectedBitmap;
	public static ArrayList<String> selectedPath;

}
