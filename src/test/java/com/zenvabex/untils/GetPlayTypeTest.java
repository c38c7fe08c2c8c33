package com.zenvabex.untils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadow.api.Shadow;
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
