/*
 * Adds or removes the current topic from favorites in the background, choosing the direction from
 * the fragment's topic flag, then reports the outcome. A failed result shows the server message or
 * a default error. A success toasts the change, flips the flag in the shared forum state and pops
 * the back stack. The progress indicator is shown before the call and hidden first thing
 * afterwards.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.manager.ThreadTaskResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ExceptionLogger;

final class FavoriteThreadTask extends BackgroundTask {
	final PostsFragment owner;
	private String topicId;
	private ThreadTaskResult result;

	public FavoriteThreadTask(PostsFragment postsFragment, String topicId) {

		this.owner = postsFragment;
		this.topicId = topicId;

	}

	@Override
	protected final void onPreExecute() {

		owner.showProgress();

	}

	@Override
	protected final void onPostExecute(Object result) {

		try {
			owner.hideProgress();
			if (this.result != null && !this.result.isSuccess) {

				String defaultMessage = owner.getString(R.string.error_default);
				String message;
				if (this.result != null && this.result.message != null
						&& this.result.message.length() > 0) {
					message = this.result.message;
				} else {
					message = defaultMessage;
				}
				Toast.makeText(owner.appContext, message, Toast.LENGTH_LONG)
						.show();

			} else {
				// The flag still holds the value doInBackground read, so the message matches the
				// request that was sent.
				if (owner.topic.isFavorite) {
					Toast.makeText(
							owner.appContext,
							owner.getString(R.string.favorite_thread_removed),
							Toast.LENGTH_LONG).show();
					owner.appContext.forumState.topic.isFavorite = false;

				} else {
					Toast.makeText(owner.appContext,
							owner.getString(R.string.favorite_thread_added),
							Toast.LENGTH_LONG).show();
					owner.appContext.forumState.topic.isFavorite = true;
				}

				// Pops the top back-stack entry of the hosting activity, only after a successful
				// change.
				owner.getActivity().getSupportFragmentManager().popBackStack();

			}
		} catch (Exception ex) {
			ExceptionLogger.log(ex);
			Toast.makeText(owner.appContext, R.string.error_default, Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final Object doInBackground() {
		// Mode 2 removes the favorite, mode 1 adds it
		if (owner.topic.isFavorite) {

			result = owner.appContext.forumManager.favoriteTopic(owner.moduleId, topicId, 2);

		} else {

			result = owner.appContext.forumManager.favoriteTopic(owner.moduleId, topicId, 1);

		}
		return null;
	}

}
