/*
 * Plays a module's YouTube video. onCreate initializes the player view with API_KEY and this
 * activity as the listener, getProvider hands that view to the inherited recovery handling, and
 * once initialization succeeds the video is cued.
 */
package com.wellaren.activity;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;
import com.wellaren.R;
import com.wellaren.context.ApplicationContext;

/**
 * Plays the YouTube module's video.
 */
public class YouTubePlayerActivity extends YouTubeRecoveryActivity {

	private YouTubePlayerView playerView;
	private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube);
		playerView = (YouTubePlayerView) findViewById(R.id.playerView);
		// For youtube modules getUrl holds the video id, not an address.
		videoId = ((ApplicationContext) getApplicationContext()).moduleManager.getModule(getIntent().getStringExtra("moduleId")).getUrl();
		playerView.initialize(API_KEY, this);
	}

	@Override
	protected Provider getProvider() {
		return playerView;
	}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its own video and position, so only a fresh player is cued;
		// cueVideo loads the video without starting playback.
		if (!wasRestored) {
			player.cueVideo(videoId);
		}
	}
}
