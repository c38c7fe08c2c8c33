/*
 * Plays the URL from the "url" intent extra in a SurfaceView. onCreate sets up a MediaPlayer and
 * starts asynchronous preparation, surfaceCreated attaches the display, and onPrepared starts
 * playback. Preparation and surface creation arrive as separate callbacks, and the code does not
 * order one before the other.
 */
package com.zenvabex.playdemo;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.garvavia.educa.R;

/**
 * 用 MediaPlayer 在 SurfaceView 上播放 url 指定的视频
 */
public class MediaPlayerDemo_Video extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

	private MediaPlayer mediaPlayer;

	private SurfaceView surfaceView;

	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaplayer_2);
		path = getIntent().getStringExtra("url");
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		surfaceView.getHolder().addCallback(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法播放该视频", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources; the player cannot be used after release.
		mediaPlayer.release();
	}
}
