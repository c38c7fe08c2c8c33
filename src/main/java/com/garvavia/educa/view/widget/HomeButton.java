/*
 * Draws a home-screen tile: a background color chosen by the backcolor attribute, an icon and
 * label placed according to the home index, and a fingerprint overlay while pressed. The tile's
 * size comes from the screen width: half the width minus 16 px, square when big and half as tall
 * otherwise. On touch the tile shrinks to 95% and restores on up or cancel, toggling state and
 * redrawing. On release it notifies the registered HomeClickListener only if the finger drifted at
 * most 100 px horizontally. Attributes are read once in the two-argument constructor, which casts
 * the context to Activity.
 */
package com.garvavia.educa.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.garvavia.educa.R;
import com.garvavia.educa.view.util.BitmapUtils;
import com.garvavia.educa.view.widget.interfaces.HomeClickListener;

/**
 * 首页自定义按钮
 *
 */

public class HomeButton extends ImageView{

	private int state = 0;// 0 normal and 1 onTouch
	private Bitmap label_new;
	private Bitmap home_flight;
	private HomeClickListener listener = null;
	/**
	 * Indexed by the backcolor attribute, so that value must be 0 to 5.
	 */
	private int[] colors = new int[] {
		getResources().getColor(R.color.home_red),
		getResources().getColor(R.color.home_orange),
		getResources().getColor(R.color.home_purple),
		getResources().getColor(R.color.home_bigreg),
		getResources().getColor(R.color.home_blue),
		getResources().getColor(R.color.home_green)
	};
	private int color;// color type
	private float textsize;// text size
	private boolean big;// is big button
	private int home;// which home
	private String text;// button text
	private int screenW;// screen width
	private int screenH;// screen height

	/**
	 * Indexed by the home attribute. These are decoded per instance during field initialization,
	 * before either constructor body runs.
	 */
	private Bitmap[] bitmaps = new Bitmap[] {
			BitmapFactory.decodeResource(getResources(), R.drawable.home_shifeng),
			BitmapFactory.decodeResource(getResources(), R.drawable.home_open),
			BitmapFactory.decodeResource(getResources(), R.drawable.home_teacher),
			BitmapFactory.decodeResource(getResources(), R.drawable.home_info),
			BitmapFactory.decodeResource(getResources(), R.drawable.home_hotel),
			BitmapFactory.decodeResource(getResources(), R.drawable.home_online)
		};
	
	/**
	 * Fingerprint overlay, scaled in the constructor and drawn only while state is 1.
	 */
	private Bitmap bitmap;

	public HomeButton(Context context) {
		super(context);
	}

	public HomeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//初始化图标
		label_new = BitmapFactory.decodeResource(getResources(), R.drawable.label_new);
		
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.HomeButton);
		
		// Defaults apply when the attribute is absent: color 0, text size 24, a big tile and the
		// first icon.
		color = a.getInt(R.styleable.HomeButton_backcolor,0); // default 0 
		textsize = a.getDimension(R.styleable.HomeButton_textSize, 24); // default 24 
		big = a.getBoolean(R.styleable.HomeButton_big,true); // default true 
		home = a.getInt(R.styleable.HomeButton_home,0); // default first 
		text = a.getString(R.styleable.HomeButton_text);
		a.recycle();
		
		// The home value picks the icon and also selects the layout branch in onDraw.
		home_flight = bitmaps[home];
		
		// For example, a display 1080 px wide gives 524, so a big tile is 524x524 and a small one
		// is 524x262.
		screenW = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth()/2-16;
		if(big){
			screenH = screenW;
		}else{
			screenH = screenW/2;
		}
		
		// Both target sizes derive from screenW, for example 404 and 444 when screenW is 524.
		bitmap = BitmapUtils.zoomImage(
			BitmapFactory.decodeResource(getResources(), R.drawable.fingerprint),
			screenW - 120, screenW - 80);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	
		// Parent measure specs are ignored, so the size computed in the constructor always wins.
		setMeasuredDimension(screenW, screenH);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(colors[color]);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textsize);
		if (big) {
			Matrix matrix1 = new Matrix();
			// Centers the icon, then lifts it 30 px to leave room for the text below.
			matrix1.postTranslate(getWidth()/2 - home_flight.getWidth()/2, getHeight()/2 - home_flight.getHeight()/2 - 30);
			// The big layout draws content only for home 0 and 4. Other values leave just the
			// background.
			if(home==0){
				canvas.drawText(
					text,
					42,
					getHeight()/2 - home_flight.getHeight()/2 + 135, paint);
				canvas.drawBitmap(home_flight, matrix1, paint);
				
			}else if(home == 4){
				Matrix matrix2 = new Matrix();
				matrix2.postTranslate(getWidth()/2 - home_flight.getWidth()/2, getHeight()/2 - home_flight.getHeight()/2);
				canvas.drawText(
					text,
					50,
					home_flight.getHeight()/2 - 20, paint);
				canvas.drawBitmap(home_flight, matrix2, paint);
			}
			

		} else {
			// The small layout handles home 1, 2, 3 and 5. Each places the text at fixed pixel
			// offsets and shifts the icon left or right of center.
			Matrix matrix_small = new Matrix();
			if (home == 1) {
				canvas.drawText(
					text,
					130,
					home_flight.getHeight()/2 + 15,
					paint);
				matrix_small.postTranslate(
					getWidth()/2 - home_flight.getWidth()/2 - 30,
					getHeight()/2 - home_flight.getHeight()/2);
				canvas.drawBitmap(home_flight, matrix_small, new Paint());
			} else if (home == 2) {
				paint.setTextSize(textsize);
				canvas.drawText(
					text,
					15,
					home_flight.getHeight() - 10, paint);
				matrix_small.postTranslate(
					getWidth()/2 - home_flight.getWidth()/2 + 50,
					getHeight()/2 - home_flight.getHeight()/2);
				canvas.drawBitmap(home_flight, matrix_small, new Paint());
			} else if (home == 3) {
				canvas.drawText(
					text,
					10,
					home_flight.getHeight() - 3,
					paint);
				matrix_small.postTranslate(
					getWidth()/2 - home_flight.getWidth()/2 + 50,
					getHeight()/2 - home_flight.getHeight()/2);
				canvas.drawBitmap(home_flight, matrix_small, new Paint());
			} else if (home == 5) {
				paint.setTextSize(textsize);
				canvas.drawText(
					text,
					home_flight.getWidth()+10,
					home_flight.getHeight(), paint);
				// For home 5 the icon sits at the left edge, and the text starts 10 px past the
				// icon's width.
				matrix_small.postTranslate(10,
					getHeight()/2 - home_flight.getHeight()/2+5);
				canvas.drawBitmap(home_flight, matrix_small, new Paint());
					
			}

		}
	
		// Drawn last so the overlay sits on top of the icon and text.
		if(state == 1){
			Matrix matrix2 = new Matrix();
			matrix2.postTranslate(getWidth()/2 - bitmap.getWidth()/2,getHeight()/2 - bitmap.getHeight()/2);
			canvas.drawBitmap(bitmap, matrix2, new Paint());
		}
	}

	private int downX;
	private int upX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both scales pivot on the view's center, so the tile shrinks in place.
		Animation animation1 = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation animation2 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation1.setDuration(200);// 设置动画持续时间
		// Fill-after keeps the tile at 95% after the animation ends, until the release animation
		// replaces it.
		animation1.setFillAfter(true);
		animation2.setDuration(200);// 设置动画持续时间
		animation2.setFillAfter(true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startAnimation(animation1);
			state = 1;
			invalidate();
			// Recorded so ACTION_UP can measure horizontal drift.
			downX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			startAnimation(animation2);
			state = 0;
			invalidate();
			upX = (int) event.getX();
			// only a tap without a large horizontal swipe counts as a click
			if (Math.abs(downX - upX) <= 100) {
				if (listener != null) {
					listener.onclick();
				}
			}
			break;
		// A cancel restores the look like a release but never fires the click.
		case MotionEvent.ACTION_CANCEL:
			startAnimation(animation2);
			state = 0;
			invalidate();
			break;
		}

		// Returning true consumes ACTION_DOWN, which is needed to receive the following MOVE, UP
		// and CANCEL events.
		return true;
	}


	/**
	 * 首页按钮点击事件
	 * @param listener 点击内部接口
	 */
	public void setOnHomeClick(HomeClickListener listener){
		// Holds one listener, and a later call replaces it. Null is allowed because onTouchEvent
		// checks for it.
		this.listener = listener;
	}

}
