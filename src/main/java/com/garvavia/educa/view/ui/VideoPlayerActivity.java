/*
 * Plays the video named by the path extra full screen, with playback controls from a
 * MediaController and a loading view until the player is ready. The screen closes itself when
 * playback ends.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.garvavia.educa.R;

/**
 * 播放 path 指定的视频
 */
public class VideoPlayerActivity extends Activity {

	private VideoView videoView;

	private View loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.videoview);
		videoView = (VideoView) findViewById(R.id.surface_view);
		loading = findViewById(R.id.video_loading);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				loading.setVisibility(View.GONE);
				// Playback starts only once preparation is done, and the loading view hides at the
				// same moment.
				videoView.start();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				loading.setVisibility(View.GONE);
				Toast.makeText(VideoPlayerActivity.this, "无法播放该视频", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so VideoView shows no dialog of its
				// own, skips the completion listener and this screen stays open.
				return true;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		videoView.requestFocus();
	}
}
