/*
 * Base for activities that host a YouTube player and handle its initialization failures. A
 * user-recoverable error shows the library's error dialog with request code 1, and the return from
 * that dialog makes onActivityResult initialize the player again through getProvider. Any other
 * error shows a toast with the error text.
 */
package com.wellaren.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.util.ExceptionLogger;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;

public abstract class YouTubeRecoveryActivity extends AppCompatActivity implements OnInitializedListener {

	static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

	/**
	 * Any result code retries, including a cancelled dialog.
	 */
	protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
		if (requestcode == 1) {
			getProvider().initialize(API_KEY, this);
		}
	}

	public void onInitializationFailure(Provider provider, YouTubeInitializationResult youtubeinitializationresult) {
		if (youtubeinitializationresult.isUserRecoverableError()) {
			youtubeinitializationresult.getErrorDialog(this, 1).show();
		} else {
			try {
				String errorMessage = String.format(getString(R.string.error_player), new Object[] {youtubeinitializationresult.toString(), });
				Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
			} catch (Exception exception) {
				ExceptionLogger.log(exception);
			}
		}
	}

	/**
	 * Subclasses return the player view or fragment to initialize.
	 */
	protected abstract Provider getProvider();
}
