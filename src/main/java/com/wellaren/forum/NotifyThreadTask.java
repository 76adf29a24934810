/*
 * Switches the notify setting of the current topic in the background, choosing the direction from
 * the fragment's isNotified flag, and reports the result on the UI thread. A failed result toasts
 * the server message or a default error. Otherwise it toasts the change and flips the flag in the
 * shared forum state. Unlike the favorite task, the screen stays open afterwards.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.manager.ThreadTaskResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ExceptionLogger;

final class NotifyThreadTask extends BackgroundTask {
	final PostsFragment owner;
    private String topicId;
    private ThreadTaskResult result;

    public NotifyThreadTask(PostsFragment postsFragment, String topicId) {

        this.owner = postsFragment;
        this.topicId = topicId;
    }

    @Override
    protected final void onPreExecute() {

        owner.showProgress();

    }

    @Override
    protected final void onPostExecute(Object result) {
        // Progress is hidden before the try block, so it is hidden even if building a message
        // throws.
        owner.hideProgress();
        try {

            if (this.result != null && !this.result.isSuccess) {
                String defaultMessage = owner.getString(R.string.error_default);
                String message;
                if (this.result != null && this.result.message != null
                        && this.result.message.length() > 0) {
                    message = this.result.message;
                } else {
                    message = defaultMessage;
                }
                Toast.makeText(owner.appContext, message, Toast.LENGTH_LONG).show();
            } else {
                // This flag is the value doInBackground used, so the toast names the action that
                // was actually requested.
                if (owner.topic.isNotified) {
                    Toast.makeText(owner.appContext,
                            owner.getString(R.string.notify_post_removed),
                            Toast.LENGTH_LONG).show();
                    owner.appContext.forumState.topic.isNotified = false;
                } else {
                    Toast.makeText(owner.appContext,
                            owner.getString(R.string.notify_post_added),
                            Toast.LENGTH_LONG).show();
                    owner.appContext.forumState.topic.isNotified = true;
                }
            }
        } catch (Exception ex) {
            // Any exception while reporting is logged and replaced by the default error toast.
            ExceptionLogger.log(ex);
            Toast.makeText(owner.appContext, R.string.error_default, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final Object doInBackground() {
        // Mode 2 removes the notification, mode 1 adds it
        if (owner.topic.isNotified) {
            result = owner.appContext.forumManager.notifyTopic(owner.moduleId, topicId, 2);
        } else {
            result = owner.appContext.forumManager.notifyTopic(owner.moduleId, topicId, 1);
        }
        return null;
    }

}
