package com.wellaren.forum;

import com.afollestad.materialdialogs.ai;
import com.afollestad.materialdialogs.o;
import com.wellaren.R;

final class ShowDialogRunnable implements Runnable {
	final String threadId;
	final PostsFragment owner;

	ShowDialogRunnable(PostsFragment postsFragment, String str) {
        this.owner = postsFragment;
		threadId = str;
	}

	@Override
	public final void run() {
        if (owner.findPost(threadId) != null) {
            new o(owner.getActivity())
                .a(R.string.delete_post)
                .b(R.layout.pwd_layout)
                .f()
                .a(new ShowDialogCallback(this))
                .g()
                .c(ai.b)
                .j();
        }
	}
}
