/*
 * Checks that the comments activity loads the comments module's URL into its WebView and shows the
 * progress bar until loading reaches 100. It also checks that the page title becomes the activity
 * title. A full-screen custom view must hide the content and the action bar; back must restore
 * them and call the view's hide callback.
 */
package com.wellaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.wellaren.AppTestBase;
import com.wellaren.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DisqusCommentActivityTest extends AppTestBase {

	@Test
	public void showsProgressTitleAndFullScreenVideoUntilBack() {
		// The moduleId extra picks the module whose URL the activity loads.
		Intent intent = new Intent(app, DisqusCommentActivity.class).putExtra("moduleId", "comments");
		DisqusCommentActivity activity = Robolectric.buildActivity(DisqusCommentActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		assertEquals(app.moduleManager.getModule("comments").getUrl(), shadowOf(webView).getLastLoadedUrl());
		WebChromeClient client = shadowOf(webView).getWebChromeClient();
		// Progress and title events are produced by calling the WebView's registered chrome client
		// directly.
		client.onProgressChanged(webView, 40);
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		assertEquals(40, activity.progressBar.getProgress());
		// At 100 the progress bar is expected to be gone.
		client.onProgressChanged(webView, 100);
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		client.onReceivedTitle(webView, "Comments on the article");
		assertEquals("Comments on the article", activity.getTitle().toString());
		// An array because a lambda can only capture effectively final locals but may change an
		// array element.
		boolean[] hidden = { false };
		client.onShowCustomView(new View(activity), () -> hidden[0] = true);
		// Layout changes are checked only after the main looper has been drained.
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout_fullscreen).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.frameLayout_contentLayout).getVisibility());
		assertFalse(activity.getSupportActionBar().isShowing());
		// Back while in full screen must leave full screen and call onCustomViewHidden.
		activity.onBackPressed();
		idle();
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout_contentLayout).getVisibility());
		assertTrue(activity.getSupportActionBar().isShowing());
	}
}
