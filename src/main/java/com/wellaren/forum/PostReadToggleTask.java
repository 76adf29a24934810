/*
 * Flips the read state of one post on the server and then mirrors the change locally. runTask
 * picks the server code from post.isRead and stores the reply in the result field; onTaskComplete
 * reads that field rather than its own argument, which runTask always returns as null. On success
 * the local flag is inverted, a matching toast is shown and a REFRESH_PAGE_COUNT event is posted
 * on the default EventBus; on failure the server's message or a generic error is shown.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.R;
import com.wellaren.data.MessageEvent;
import com.wellaren.data.forum.ForumPost;
import com.wellaren.util.ExceptionLogger;
import com.wellaren.manager.ThreadTaskResult;
import com.wellaren.task.BackgroundTask;

final class PostReadToggleTask extends BackgroundTask {

    final PostsFragment fragment;
    private ForumPost post;
    private ThreadTaskResult result;

    public PostReadToggleTask(PostsFragment fragment, ForumPost post) {
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    protected void onTaskStart() {
        this.fragment.showProgress();
    }

    @Override
    protected void onTaskComplete(Object result) {
        try {
            this.fragment.hideProgress();
            // A null result is handled the same as a success, so the local flag still flips.
            if (this.result == null || this.result.isSuccess) {
                // isRead still holds the old state here, so true means the post was just marked
                // unread.
                if (post.isRead) {
                    Toast.makeText(this.fragment.appContext,
                            this.fragment.getString(R.string.markasunread_success), Toast.LENGTH_LONG).show();

                    post.isRead = false;
                } else {
                    Toast.makeText(this.fragment.appContext,
                            this.fragment.getString(R.string.markasread_success), Toast.LENGTH_LONG).show();
                    post.isRead = true;
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        new MessageEvent("REFRESH_PAGE_COUNT"));
            } else {
                String string = this.fragment.getString(R.string.generic_error);
                if (this.result != null && this.result.message != null && this.result.message.length() > 0) {
                    string = this.result.message;
                }
                Toast.makeText(this.fragment.appContext, string, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Any exception from the toasts or the event post is logged and reduced to the generic
            // error toast.
            ExceptionLogger.log(ex);
            Toast.makeText(this.fragment.appContext, R.string.generic_error, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onTaskCancelled() {
    }

    @Override
    protected Object runTask() {
        // 2 marks the post unread, 1 marks it read
        if (post.isRead) {
            result = this.fragment.appContext.forumManager.setReadState(
                    fragment.topicId, post.id, 2);
        } else {
            result = this.fragment.appContext.forumManager.setReadState(
                    fragment.topicId, post.id, 1);
        }
        return null;
    }

}
