/*
 * Enables or disables the current topic in the background and updates the fragment's isToggled
 * flag from the server answer. The result object goes back through doInBackground to
 * onPostExecute, which hides progress and shows a toast only on failure.
 */
package com.wellaren.forum;

import android.text.TextUtils;
import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.manager.ToggleResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ExceptionLogger;

final class ToggleThreadTask extends BackgroundTask {
	final PostsFragment owner;
	
	ToggleThreadTask(PostsFragment postsFragment) {

		this.owner = postsFragment;
		
	}

	private ToggleResult toggle() {
		ToggleResult toggle = null;
		try {
			if (owner.topic.isToggled) {
				toggle = owner.appContext.forumManager.disableTopic(owner.moduleId, owner.topic.topicId);
				// The flag flips to false only when disabling succeeded; a failed call keeps it
				// true.
				owner.topic.isToggled = !toggle.isSuccess;
			} else {
				toggle = owner.appContext.forumManager.enableTopic(owner.moduleId, owner.topic.topicId);
				// Likewise, it becomes true only when enabling succeeded.
				owner.topic.isToggled = toggle.isSuccess;
			}
		} catch (Exception ex) {
			// A null answer from the manager throws on the isSuccess read, gets logged, and leaves
			// null for onPostExecute, which then shows the default error.
			ExceptionLogger.log(ex);
		}
		return toggle;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		owner.showProgress();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ToggleResult toggleResult = (ToggleResult) result;
		owner.hideProgress();
		if (toggleResult == null || !toggleResult.isSuccess) {
			if (toggleResult != null && !TextUtils.isEmpty(toggleResult.message))
				Toast.makeText(owner.getActivity(), toggleResult.message,
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(owner.getActivity(),
						owner.getString(R.string.error_default),
						Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected final Object doInBackground() {
		return toggle();
	}

}
