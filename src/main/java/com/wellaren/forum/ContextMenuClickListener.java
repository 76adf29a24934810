/*
 * Carries out the action picked in a post's menu. The dialog's index selects an entry of the
 * actions list, so that list must match the order of the dialog items. The post is looked up by id
 * in the fragment's loaded page, and each action goes to a task or runnable, an intent or the
 * clipboard. open is shared with PostsFragment for links that leave the app.
 */
package com.wellaren.forum;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.wellaren.R;
import com.wellaren.data.forum.ForumPost;

import java.util.List;

/**
 * Runs the action picked in a post's menu.
 */
final class ContextMenuClickListener implements DialogInterface.OnClickListener {
	final PostWebInterface bridge;
	final List<String> actions;
	final String postId;

	ContextMenuClickListener(PostWebInterface bridge, List<String> actions, String postId) {
		this.bridge = bridge;
		this.actions = actions;
		this.postId = postId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final PostsFragment fragment = bridge.fragment;
		// findPost returns null when the id is not on the loaded page, and the actions that read
		// post fields need the post to be found.
		ForumPost post = fragment.findPost(postId);
		// Joined as plain text, so baseUrl must end with a slash: a base ending in / and post 42
		// give that base followed by showpost?id=42.
		String postUrl = fragment.baseUrl + "showpost?id=" + postId;
		ClipboardManager clipboard = (ClipboardManager) fragment.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
		// An action string that matches no case falls through the switch and does nothing.
		switch (actions.get(which)) {
		case "REPLY_WITH_QUOTE":
			final EditText input = new EditText(fragment.getActivity());
			// The reply starts as a quote of the raw text under the author's name, with a newline
			// so the answer goes below it.
			input.setText("[quote=" + post.authorName + "]" + post.rawContent + "[/quote]\n");
			new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.dialog_menu_reply).setView(input)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface replyDialog, int button) {
							// The reply text is trimmed before PostSubmitTask sends it.
							new PostSubmitTask(fragment, "", input.getText().toString().trim()).execute();
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
			break;
		case "EDIT_POST":
			new EditPostDialogRunnable(fragment, postId, post).run();
			break;
		case "LIKE_POST":
			new LikePostTask(fragment, postId).execute();
			break;
		case "UNLIKE_POST":
			new PostUnlikeTask(fragment, postId).execute();
			break;
		case "THANK":
			new PostThankTask(fragment, postId).execute();
			break;
		case "MODERATE":
			new ShowDialogRunnable(fragment, postId).run();
			break;
		case "SHARE":
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, postUrl);
			fragment.startActivity(Intent.createChooser(send, null));
			break;
		case "SEND_AUTHOR_A_MESSAGE":
			open(fragment, fragment.baseUrl + "message?to=" + post.authorId);
			break;
		case "REPORT_POST":
			open(fragment, fragment.baseUrl + "report?post=" + postId);
			break;
		case "COPY_POST_CONTENT":
			// The author's name becomes the clip label; the content copied is the raw text.
			clipboard.setPrimaryClip(ClipData.newPlainText(post.authorName, post.rawContent));
			break;
		case "COPY_POST_URL":
			clipboard.setPrimaryClip(ClipData.newPlainText(post.authorName, postUrl));
			break;
		case "VIEW_AUTHOR_PROFILE":
			fragment.openAuthorProfile(postId);
			break;
		case "OPEN_IN_BROWSER":
			open(fragment, postUrl);
			break;
		case "TOGGLE_READ":
			new PostReadToggleTask(fragment, post).execute();
			break;
		}
	}

	/**
	 * Opens the address with ACTION_VIEW, so the system picks the browser or other app that
	 * handles it.
	 */
	static void open(PostsFragment fragment, String url) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
