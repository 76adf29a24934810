/*
 * Validates the edit dialog's text and, when it is non-empty, starts a submit task for the post
 * with that text.
 */
package com.wellaren.forum;

import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wellaren.R;

final class SubmitEditRunnable implements Runnable {
	final EditPostDialogCallback parent;
	final MaterialDialog dialog;

	SubmitEditRunnable(EditPostDialogCallback parent, MaterialDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		EditText editText = (EditText) dialog.findViewById(R.id.pwd_text);
		final String input = editText.getText().toString().trim();
		// Input is trimmed first, so whitespace-only text also gets the error and no task is
		// started; the dialog stays open.
		if (TextUtils.isEmpty(input)) {
			editText.setError(parent.source.owner.getString(R.string.error_empty_pwd));
		} else {
			editText.setError(null);
			new PostSubmitTask(parent.source.owner, parent.source.postId, input).execute();
		}
	}
}
