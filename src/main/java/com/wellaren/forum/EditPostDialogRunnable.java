/*
 * Opens a dark-themed edit dialog whose text field starts with the post's raw content. The show
 * listener and the button callback both receive this runnable and reach the fragment, post id and
 * post through its fields.
 */
package com.wellaren.forum;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.wellaren.R;
import com.wellaren.data.forum.ForumPost;

final class EditPostDialogRunnable implements Runnable {
	final String postId;
	final ForumPost post;
	final PostsFragment owner;

	EditPostDialogRunnable(PostsFragment postsFragment, String postId, ForumPost post) {
        this.owner = postsFragment;
		this.postId = postId;
		this.post = post;
	}

	@Override
	public final void run() {
		// autoDismiss(false) keeps the dialog open after a button press, so closing it is left to
		// the callback.
		MaterialDialog dlg = new MaterialDialog.Builder(owner.getActivity())
				.title(R.string.edit_post).customView(2130903207, true).positiveText(android.R.string.ok)
				.showListener(new EditPostDialogListener(this))
				.callback(new EditPostDialogCallback(this)).autoDismiss(false)
				.negativeText(android.R.string.cancel).theme(Theme.DARK).build();

		final EditText editText = (EditText) dlg
				.getCustomView().findViewById(
						R.id.pwd_text);
		editText.setText(post.rawContent);
		dlg.show();
	}

}
