/*
 * The library's enum has more results, such as NETWORK_ERROR and SERVICE_VERSION_UPDATE_REQUIRED;
 * this stub has four, and only missing and disabled are recoverable.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the YouTube player library (not served): why the player could not be set up.
 * The YouTube app missing or disabled can be put right by the user through getErrorDialog.
 */
public enum YouTubeInitializationResult {
	SUCCESS, SERVICE_MISSING, SERVICE_DISABLED, INTERNAL_ERROR;

	static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

	public boolean isUserRecoverableError() {
		return this == SERVICE_MISSING || this == SERVICE_DISABLED;
	}

	/** A dialog whose button opens the store page (missing) or the app's settings (disabled) for a result. */
	public Dialog getErrorDialog(final Activity activity, final int requestCode) {
		final Intent intent = this == SERVICE_MISSING
				? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + YOUTUBE_PACKAGE))
				: new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + YOUTUBE_PACKAGE));
		return new AlertDialog.Builder(activity)
				.setMessage(this == SERVICE_MISSING ? "Get the YouTube app to play this video." : "Enable the YouTube app to play this video.")
				.setPositiveButton(this == SERVICE_MISSING ? "Get YouTube" : "Enable YouTube", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(intent, requestCode);
					}
				}).create();
	}
}
