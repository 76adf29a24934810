/*
 * Each forum test starts with the forum activity open on module "forum", the posts fragment taken
 * from the frames container and the page's JavaScript bridge fetched by its registered name. The
 * helpers read the HTML loaded last, pick post menu entries by their text and reread a post
 * through the forum manager.
 */
package com.wellaren.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.wellaren.AppTestBase;
import com.wellaren.R;
import com.wellaren.activity.ForumActivity;
import com.wellaren.data.forum.ForumPost;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Opens the forum module's thread on the stand-in's seeded topic. */
public abstract class ForumTestBase extends AppTestBase {
	protected ForumActivity activity;
	protected PostsFragment fragment;
	protected PostWebInterface bridge;

	@Before
	public void openThread() {
		Intent intent = new Intent(app, ForumActivity.class).putExtra("moduleId", "forum");
		activity = Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
		idle();
		fragment = (PostsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frames);
		// "WellaRen" must match the name under which the fragment registers its interface, or
		// bridge is left without the object the tests call.
		bridge = (PostWebInterface) shadowOf(fragment.webView).getJavascriptInterface("WellaRen");
	}

	protected String page() {
		return shadowOf(fragment.webView).getLastLoadDataWithBaseURL().data;
	}

	/** Picks the labelled entry of the post's menu. */
	protected void pick(String postId, int label) {
		bridge.invokeContextMenu(postId);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Entries are found by their text because a post's menu changes with its state; for
		// example, the thank entry goes once thanks are given.
		shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf(app.getString(label)));
		idle();
	}

	/** The post as the stand-in has it now. */
	protected ForumPost onServer(String postId) {
		// Reads up to 100 posts of topic "1" afresh, so the result shows the server's state rather
		// than the page's, and gives null when the id is not among them.
		for (ForumPost post : app.forumManager.getPosts("forum", "1", 0, 100)) {
			if (post.id.equals(postId)) {
				return post;
			}
		}
		return null;
	}
}
