/*
 * Thanks one post of the fragment's topic on the server, showing the fragment's progress view
 * while the task runs. runTask stores the reply in the result field; onTaskComplete updates the
 * cached post and redraws it only when that reply is non-null and successful, otherwise it shows
 * the server's message or a generic error.
 */
package com.wellaren.forum;

import android.view.View;
import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.data.forum.ForumPost;
import com.wellaren.manager.ToggleResult;
import com.wellaren.task.BackgroundTask;

final class PostThankTask extends BackgroundTask {

    final PostsFragment fragment;
    private String postId;
    private ToggleResult result;

    public PostThankTask(PostsFragment fragment, String postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    protected void onTaskStart() {
        this.fragment.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTaskComplete(Object result) {
        if (this.result != null && this.result.isSuccess) {
            // The post is looked up again by id so the copy the fragment renders is the one
            // changed; a thank count of 4 becomes 5 and thanking is turned off.
            ForumPost post = this.fragment.findPost(postId);
            post.canThank = false;
            post.isThanked = true;
            post.thankCount++;
            this.fragment.updatePost(post.id);
        } else {
            String string = this.fragment.getString(R.string.generic_error);
            if (this.result != null && this.result.message != null && this.result.message.length() > 0) {
                string = this.result.message;
            }
            Toast.makeText(this.fragment.appContext, string, Toast.LENGTH_LONG).show();
        }
        this.fragment.progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onTaskCancelled() {
    }

    @Override
    protected Object runTask() {
        result = this.fragment.appContext.forumManager.thankPost(
                fragment.topicId, postId);
        return null;
    }

}
