/*
 * Full-screen video player. The path from the intent is parsed as a URI and set on the VideoView.
 * The progress bar stays visible until the player reports it is prepared, playback then starts,
 * and the activity finishes when the video completes.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;

public class VideoActivity extends BaseActivity
		implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {

	@InjectView(R.id.video)
	protected VideoView videoView;

	@InjectView(R.id.progress)
	protected ProgressBar progressBar;

	/**
	 * Set only in onPrepared, so it stays null if the video never prepared, and onDestroy then
	 * skips cleanup.
	 */
	protected MediaPlayer mediaPlayer;

	public static Intent newIntent(Context context, String videoPath) {
		Intent intent = new Intent(context, VideoActivity.class);
		intent.putExtra("EXTRA_VIDEO_PATH", videoPath);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		String videoPath = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
		startVideo(videoPath);
	}

    @Override
    protected boolean useBackground() {
        return false;
    }

    @Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			videoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Keeps the prepared player so that onDestroy can release it.
		this.mediaPlayer = mp;
		progressBar.setVisibility(View.GONE);
		videoView.start();
	}

	@Override
	protected void onContentReady() {
		super.onContentReady();
		// The listeners are registered here so that preparation and completion reach this
		// activity; the progress bar stays visible until onPrepared hides it.
		progressBar.setVisibility(View.VISIBLE);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
	}

	private void startVideo(String videoPath) {
		videoView.setVideoURI(Uri.parse(videoPath));
	}

}
