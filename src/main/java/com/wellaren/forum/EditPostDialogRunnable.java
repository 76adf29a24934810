package com.wellaren.forum;

import android.widget.EditText;

import com.afollestad.materialdialogs.ai;
import com.afollestad.materialdialogs.j;
import com.afollestad.materialdialogs.o;
import com.wellaren.R;
import com.wellaren.data.forum.ForumPost;

final class EditPostDialogRunnable implements Runnable {
	final String threadId;
	final ForumPost post;
	final PostsFragment owner;

	EditPostDialogRunnable(PostsFragment postsFragment, String str, ForumPost func) {
        this.owner = postsFragment;
		threadId = str;
		post = func;
	}

	@Override
	public final void run() {
		j dlg = new o(owner.getActivity())
				.a(R.string.edit_post).b(2130903207).f()
				.a(new EditPostDialogListener(this))
				.a(new EditPostDialogCallback(this))
				.g().c(ai.b).i();

		final EditText editText = (EditText) dlg
				.g().findViewById(
						R.id.pwd_text);
		editText.setText(post.rawContent);
		dlg.show();
	}

}
