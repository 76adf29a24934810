/*
 * Removes the current user's like from one post of the fragment's topic, keeping the fragment's
 * progress view visible while it runs. The reply from runTask is held in the result field, and
 * onTaskComplete applies the change to the cached post only when that reply exists and reports
 * success.
 */
package com.wellaren.forum;

import android.view.View;
import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.data.forum.ForumPost;
import com.wellaren.manager.ToggleResult;
import com.wellaren.task.BackgroundTask;

final class PostUnlikeTask extends BackgroundTask {

    final PostsFragment fragment;
    private String postId;
    private ToggleResult result;

    public PostUnlikeTask(PostsFragment fragment, String postId) {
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
            ForumPost post = this.fragment.findPost(postId);
            post.isLiked = false;
            // Adjusts the count locally instead of reloading, so a post showing 3 likes shows 2
            // after updatePost redraws it.
            post.likeCount = post.likeCount - 1;
            this.fragment.updatePost(post.id);
        } else {
            // A missing or empty server message falls back to the generic error string.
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
        result = this.fragment.appContext.forumManager.unlikePost(
                fragment.topicId, postId);
        return null;
    }

}
