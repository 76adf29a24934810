/*
 * Passes a password for one post of the fragment's topic to forumManager.verifyPost and reports
 * the outcome in a long toast. runTask keeps the reply in the result field for onTaskComplete,
 * which counts only a non-null, successful reply as success.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.manager.ToggleResult;
import com.wellaren.task.BackgroundTask;

/**
 * Sends the password that deletes a post of the current topic; unlike the other post tasks, it
 * shows no loading indicator while running.
 */
final class PostVerifyTask extends BackgroundTask {

    final PostsFragment fragment;
    private String postId;
    private String password;
    /**
     * Filled by runTask; a null value is reported as the generic error.
     */
    private ToggleResult result;

    public PostVerifyTask(PostsFragment fragment, String postId, String password) {
        this.fragment = fragment;
        this.postId = postId;
        this.password = password;
    }

    @Override
    protected void onTaskStart() {

    }

    @Override
    protected void onTaskComplete(Object result) {
        if (this.result != null && this.result.isSuccess) {
            Toast.makeText(this.fragment.appContext,
                    this.fragment.getString(R.string.post_verify_success), Toast.LENGTH_LONG).show();
        } else {
            String string = this.fragment.getString(R.string.generic_error);
            // The server's message is preferred whenever it is non-empty; otherwise the generic
            // error text stays.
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
        result = this.fragment.appContext.forumManager.verifyPost(
                fragment.topicId, postId, password);
        // The return value is unused; the outcome travels through the result field.
        return null;
    }

}
