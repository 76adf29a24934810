/*
 * Submits a new post with the given subject and message to the fragment's topic in the background,
 * showing the fragment's progress indicator meanwhile. runTask keeps the server reply in the
 * result field for onTaskComplete, which on success shows a toast and flags the forum state for a
 * reload, and otherwise shows the server's non-empty message or a generic error.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.manager.ThreadTaskResult;
import com.wellaren.task.BackgroundTask;

final class PostSubmitTask extends BackgroundTask {

    final PostsFragment fragment;
    private String subject;
    private String message;
    private ThreadTaskResult result;

    public PostSubmitTask(PostsFragment fragment, String subject, String message) {
        this.fragment = fragment;
        this.subject = subject;
        this.message = message;
    }

    @Override
    protected void onTaskStart() {
        this.fragment.showProgress();
    }

    @Override
    protected void onTaskComplete(Object result) {
        this.fragment.hideProgress();
        if (this.result == null || this.result.isSuccess) {

            Toast.makeText(this.fragment.appContext,
                    this.fragment.getString(R.string.post_submitpost_success), Toast.LENGTH_LONG).show();

            // The flag only records that a reload is needed; no reload is started here.
            this.fragment.appContext.forumState.reloadRequired = true;

        } else {
            String string = this.fragment.getString(R.string.generic_error);
            if (this.result != null && this.result.message != null && this.result.message.length() > 0) {
                string = this.result.message;
            }
            Toast.makeText(this.fragment.appContext, string, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onTaskCancelled() {
    }

    @Override
    protected Object runTask() {
        result = this.fragment.appContext.forumManager.submitPost(
                fragment.topicId, subject, message);
        return null;
    }

}
