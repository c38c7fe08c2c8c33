/*
 * Scales a bitmap to a requested width and height with a filtered matrix.
 */
package com.garvavia.educa.view.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具
 */
public class BitmapUtils {

	/**
	 * 把图片缩放到指定宽高
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
		Matrix matrix = new Matrix();
		// Each axis gets its own factor, so aspect ratio is not kept: a 200x100 bitmap asked for
		// 100x100 scales by 0.5 and 1.0.
		matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
