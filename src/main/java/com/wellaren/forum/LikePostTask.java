/*
 * Likes one post in the background. On success it marks the local copy as liked, raises its like
 * count by one and asks the fragment to refresh that post. On failure it toasts the server
 * message, or a default error when none came back. The progress view is hidden in both cases.
 */
package com.wellaren.forum;

import android.view.View;
import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.data.forum.ForumPost;
import com.wellaren.manager.ToggleResult;
import com.wellaren.task.BackgroundTask;

final class LikePostTask extends BackgroundTask {
	final PostsFragment owner;
	private String postId;
	private ToggleResult result;

	public LikePostTask(PostsFragment postsFragment, String postId) {

		this.owner = postsFragment;
		this.postId = postId;
	}

	@Override
	protected final void onPreExecute() {
		owner.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onPostExecute(Object result) {

		// A null result counts as failure here.
		if (this.result != null && this.result.isSuccess) {
			ForumPost post = owner.findPost(postId);
			post.isLiked = true;
			post.likeCount++;
			owner.updatePost(post.id);
		} else {
			String defaultMessage = owner.getString(R.string.error_default);
			String message;
			if (this.result != null && this.result.message != null
					&& this.result.message.length() > 0) {
				message = this.result.message;
			} else {
				message = defaultMessage;
			}
			Toast.makeText(owner.appContext, message, Toast.LENGTH_LONG).show();
		}
		owner.progressView.setVisibility(View.GONE);

	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final Object doInBackground() {
		result = owner.appContext.forumManager.likePost(owner.moduleId, postId);
		return null;
	}
}
