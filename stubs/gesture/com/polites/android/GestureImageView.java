/*
 * Stand-in for the GestureImageView widget library (com.polites.android), which no registry here
 * serves: an ImageView that shows its bitmap whole, with the members this app calls. Pinch and
 * zoom are not rebuilt.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
