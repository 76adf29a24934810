/*
 * Unlike the library's view, which is a ViewGroup, this TextView is itself the player, and
 * initialize ignores the developer key and calls back at once.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the YouTube player library (not served): a view that is its own player. As on a
 * device, set-up needs the YouTube app installed and enabled; the cued video's id is shown.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider, YouTubePlayer {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, OnInitializedListener listener) {
		YouTubeInitializationResult result;
		try {
			ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(YouTubeInitializationResult.YOUTUBE_PACKAGE, 0);
			result = info.enabled ? YouTubeInitializationResult.SUCCESS : YouTubeInitializationResult.SERVICE_DISABLED;
		} catch (PackageManager.NameNotFoundException exception) {
			result = YouTubeInitializationResult.SERVICE_MISSING;
		}
		if (result == YouTubeInitializationResult.SUCCESS) {
			listener.onInitializationSuccess(this, this, false);
		} else {
			listener.onInitializationFailure(this, result);
		}
	}

	@Override
	public void cueVideo(String videoId) {
		setText("YouTube video " + videoId);
	}
}
