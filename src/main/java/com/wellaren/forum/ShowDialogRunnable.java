/*
 * Shows the dark-themed delete-post dialog with a text field, but only while the post id still
 * matches a post held by the fragment; otherwise it does nothing.
 */
package com.wellaren.forum;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.wellaren.R;

final class ShowDialogRunnable implements Runnable {
	final String postId;
	final PostsFragment owner;

	ShowDialogRunnable(PostsFragment postsFragment, String postId) {
        this.owner = postsFragment;
		this.postId = postId;
	}

	@Override
	public final void run() {
        if (owner.findPost(postId) != null) {
            // autoDismiss(false) keeps the dialog open after a button press; the callback receives
            // this runnable to reach the fragment and the post id.
            new MaterialDialog.Builder(owner.getActivity())
                .title(R.string.delete_post)
                .customView(R.layout.pwd_layout, true)
                .positiveText(android.R.string.ok)
                .callback(new ShowDialogCallback(this))
                .autoDismiss(false)
                .negativeText(android.R.string.cancel)
                .theme(Theme.DARK)
                .show();
        }
	}
}
