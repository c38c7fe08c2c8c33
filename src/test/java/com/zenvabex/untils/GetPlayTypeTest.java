package com.zenvabex.untils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.garvavia.cbvcplayer.MainActivity;
import com.garvavia.educa.R;
import com.garvavia.educa.ServerTest;
import com.zenvabex.playdemo.MediaPlayerDemo_Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The players GetPlayType chooses, from the play type the settings hold. */
public class GetPlayTypeTest extends ServerTest {

	@Test
	public void playTypeThreeWithAnM3u8StartsTheNativePlayerWhichResumesWhereItPaused() throws Exception {
		Activity from = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		from.getSharedPreferences("video", 0).edit().putInt("configofvideo", 3).commit();
		GetPlayType.togetpalytypes(0, "http://media.example:8068/files/live.m3u8", null, from);
		final Activity player = next(from);
		assertEquals(MainActivity.class, player.getClass());
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceview);
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		idleUntil(() -> player.findViewById(R.id.linearLayout1).getVisibility() == View.GONE);
		// The first item's countdown counts the whole ten minutes, not the seconds field alone.
		String countDown = ((TextView) player.findViewById(R.id.countdown)).getText().toString();
		assertTrue(countDown, Integer.parseInt(countDown.replaceAll("[^0-9-]", "")) > 590);

		((MainActivity) player).control(surface);
		SeekBar seekBar = null;
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(player.getWindowManager())).getViews()) {
			seekBar = seekBar != null ? seekBar : (SeekBar) window.findViewById(R.id.seekbar);
		}
		seekBar.setProgress(50);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		View start = seekBar.getRootView().findViewById(R.id.start);
		start.performClick();
		start.performClick();
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, seekBar.getProgress());

		// Shown again by the playlist, the surface is created again and playback goes on.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, seekBar.getProgress());
	}

	@Test
	@Config(qualifiers = "land")
	public void inLandscapeTheLockKeepsItASwipeDimsOneStepAndPauseStopsThePolling() throws Exception {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", "http://media.example:8068/files/live.m3u8");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity player = controller.get();
		player.lockScreen(player.findViewById(R.id.lock));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

		int[] ys = { 100, 200, 300 };
		for (int i = 0; i < ys.length; i++) {
			player.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		assertEquals(235 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);

		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(1500);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void aSecondUrlGoesToTheMediaPlayerWhenThereIsNoFirst() throws Exception {
		String url = "http://media.example:8068/files/1011/lesson.mp4";
		Activity from = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		GetPlayType.togetpalytypes(1, null, url, from);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(MediaPlayerDemo_Video.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("url"));
	}
}
