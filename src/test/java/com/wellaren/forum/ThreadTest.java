/*
 * Checks the thread view itself: page rendering and paging through the bridge, the checks in the
 * go-to-page dialog, and the options menu's topic switches and how they persist. It also covers
 * the message from a refused call and full-screen video. The ">N/3<" markers in the loaded HTML
 * show which of the three pages is current.
 */
package com.wellaren.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.wellaren.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ThreadTest extends ForumTestBase {

	@Test
	public void showsAPageOfPostsAndThePageLinksMoveWithinTheThread() {
		assertTrue(page().contains("bob") && page().contains("Hello, I am new.") && page().contains(">1/3<"));
		assertTrue(page().contains("photo.png (179 B)"));
		bridge.goToPageNext();
		idle();
		assertTrue(page().contains(">2/3<") && page().contains("Glad to be here."));
		// Next on the last page and Prev on the first leave the page as it was, so paging stops at
		// 3/3 and at 1/3.
		bridge.goToPageLast();
		idle();
		bridge.goToPageNext();
		idle();
		assertTrue(page().contains(">3/3<") && page().contains("See the rules first."));
		bridge.goToPageFirst();
		idle();
		bridge.goToPagePrev();
		idle();
		assertTrue(page().contains(">1/3<"));
	}

	private void goTo(String number) {
		bridge.showGoToPage();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(number);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void aTypedPageNumberOutOfRangeOrNotANumberIsRefused() {
		goTo("4");
		assertEquals("Enter a page from 1 to 3", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the second check prove a new refusal, not the one left over
		// from "4".
		ShadowToast.reset();
		goTo("two");
		assertEquals("Enter a page from 1 to 3", ShadowToast.getTextOfLatestToast());
		goTo("2");
		assertTrue(page().contains(">2/3<"));
	}

	@Test
	public void theOptionsMenuChangesTheTopicOnTheServerAndInTheState() {
		shadowOf(activity).clickMenuItem(1);
		idle();
		assertTrue(app.forumState.topic.isFavorite);
		shadowOf(activity).clickMenuItem(4);
		idle();
		assertFalse(app.forumState.topic.isToggled);
		// Reading the posts again refreshes the topic from the server, so flags that survive the
		// read show the server changed them as well.
		app.forumManager.getPosts("forum", "1", 0, 2);
		assertTrue(app.forumState.topic.isFavorite);
		assertFalse(app.forumState.topic.isToggled);
		shadowOf(activity).clickMenuItem(3);
		idle();
		assertEquals("Watching the thread", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedToggleLeavesTheTopicAsItWas() {
		// After stopForum() the toggle call fails, and isToggled must keep its earlier value,
		// true.
		stopForum();
		shadowOf(activity).clickMenuItem(4);
		idle();
		assertTrue(app.forumState.topic.isToggled);
	}

	@Test
	public void aRefusedCallShowsTheServersMessage() {
		// Post 12 is the account's own post, so liking it is refused, and the toast must carry the
		// server's message.
		new LikePostTask(fragment, "12").execute();
		idle();
		assertEquals("That is your own post", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoInAPostGoesFullScreenAndBack() {
		// A one-element array lets the lambda record the callback, since a local captured by a
		// lambda must be effectively final.
		boolean[] hidden = { false };
		shadowOf(fragment.webView).getWebChromeClient().onShowCustomView(new View(activity), () -> hidden[0] = true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fullscreen_custom_content).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.frames).getVisibility());
		shadowOf(fragment.webView).getWebChromeClient().onHideCustomView();
		// Hiding the custom view must run the callback given when it was shown, and bring the
		// frames back.
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frames).getVisibility());
	}
}
