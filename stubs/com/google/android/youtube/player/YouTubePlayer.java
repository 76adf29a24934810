/*
 * Only cueVideo, of the library player's many calls such as loadVideo and play, is declared here.
 */
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player library (not served): the player and its set-up callbacks.
 */
public interface YouTubePlayer {

	void cueVideo(String videoId);

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}
}
