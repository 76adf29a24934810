/*
 * Starts the player activity for the module "video" and follows the player's setup outcomes. A
 * recoverable failure leads to the recovery dialog, and to a retry when that dialog's activity
 * result comes back. An unrecoverable failure only shows a toast.
 */
package com.wellaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.wellaren.AppTestBase;
import com.wellaren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class YouTubePlayerActivityTest extends AppTestBase {

	private YouTubePlayerActivity start() {
		Intent intent = new Intent(app, YouTubePlayerActivity.class).putExtra("moduleId", "video");
		return Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
	}

	@Test
	public void withoutTheYouTubeAppTheRecoveryDialogShowsAndTheResultRetries() {
		YouTubePlayerActivity activity = start();
		// The package manager has no YouTube package yet, so setup fails as missing, which is
		// recoverable and brings up this dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
		// The store request is started for a result with request code 1, and delivering a result
		// for this same intent below is what triggers the retry.
		assertEquals(1, store.requestCode);
		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		youtube.applicationInfo = new ApplicationInfo();
		youtube.applicationInfo.packageName = youtube.packageName;
		youtube.applicationInfo.enabled = true;
		// Installing an enabled package before the result arrives lets the retried setup succeed
		// and cue the module's URL.
		shadowOf(app.getPackageManager()).installPackage(youtube);
		shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
		assertEquals("YouTube video " + app.moduleManager.getModule("video").getUrl(),
				((TextView) activity.findViewById(R.id.playerView)).getText().toString());
	}

	@Test
	public void anErrorThatCantBeRecoveredShowsTheToast() {
		YouTubePlayerActivity activity = start();
		activity.onInitializationFailure(activity.getProvider(), YouTubeInitializationResult.INTERNAL_ERROR);
		assertEquals("The video can't be played: INTERNAL_ERROR", ShadowToast.getTextOfLatestToast());
	}
}
