/*
 * Scales a video frame to fit or fill a screen while keeping its aspect ratio.
 */
package com.zenvabex.untils;

import android.view.SurfaceView;

/**
 * 播放画面尺寸计算
 */
public class DisplayUtils {

	/**
	 * 按画面比例计算显示宽高
	 * 
	 * @param sizeState 1 以宽高的较小比例缩放（完整显示），2 以较大比例缩放（铺满）
	 * @return {宽, 高}；尚无画面（宽或高为 0）时为屏幕宽高
	 */
	public static int[] calProperSize(int sizeState, int screenW, int screenH, int bitmapW, int bitmapH, SurfaceView sf) {
		if (bitmapW <= 0 || bitmapH <= 0) {
			return new int[] { screenW, screenH };
		}
		float scaleW = screenW / (float) bitmapW;
		float scaleH = screenH / (float) bitmapH;
		// Any sizeState other than 2 behaves like 1. For a 1080x1920 screen and a 1280x720 frame
		// the factors are 0.84375 and 2.667, so mode 1 gives 1080x608 and mode 2 gives 3413x1920.
		float scale = sizeState == 2 ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
		return new int[] { Math.round(bitmapW * scale), Math.round(bitmapH * scale) };
	}
}
